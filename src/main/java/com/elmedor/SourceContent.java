/*
 * Mutable holder for what was gathered from one web page: success flag, raw HTML, title,
 * description, several URLs, site name, images and meta tags. Fields are filled through setters
 * and read through getters. toString prints every field, including canonicalUrl, metaTags, raw and
 * urlData, which have no getters.
 */
package com.elmedor;

import java.util.Arrays;
import java.util.HashMap;

public class SourceContent
{
    //boolean with the success of the operation on the site with given URL
    private boolean success=false;
    //string of the resulted raw html source code
    private String htmlCode;
    /**
     * Not assigned anywhere in this class, so toString always shows raw='null'.
     */
    private String raw;
    //title of the site
    private String title;
    //description of the site
    private String description;
    //URL of the site
    private String url;
    private String finalUrl;
    //canonical URL
    private String canonicalUrl;
    //name of the site
    private String siteName;
    //images found in the site
    private String images = "";
    //meta tags found in the site
    private HashMap metaTags = new HashMap();
    /**
     * Two-slot array created by the constructor; nothing here fills it, so toString prints
     * urlData=[null, null].
     */
    private String[] urlData;

    public SourceContent()
    {
        urlData = new String[2];
    }

    public String getDescription()
    {
        return description;
    }

    public String getFinalUrl()
    {
        return finalUrl;
    }

    public String getHtmlCode()
    {
        return htmlCode;
    }

    /**
     * Returns "" until setImages is called, because the field starts as an empty string.
     */
    public String getImages()
    {
        return images;
    }

    public String getSiteName()
    {
        return siteName;
    }

    public String getTitle()
    {
        return title;
    }

    public String getUrl()
    {
        return url;
    }

    public boolean isSuccess()
    {
        // False until setSuccess(true) is called.
        return success;
    }

    public void setCanonicalUrl(String canonicalUrl)
    {
        this.canonicalUrl = canonicalUrl;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setFinalUrl(String finalUrl)
    {
        this.finalUrl = finalUrl;
    }

    public void setHtmlCode(String htmlCode)
    {
        this.htmlCode = htmlCode;
    }

    public void setImages(String images)
    {
        this.images = images;
    }

    public void setMetaTags(HashMap metaTags)
    {
        // Stores the given map itself, so later changes to it show in toString; a null map prints
        // as metaTags=null.
        this.metaTags = metaTags;
    }

    public void setSiteName(String siteName)
    {
        this.siteName = siteName;
    }

    public void setSuccess(boolean success)
    {
        this.success = success;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    /**
     * Strings are wrapped in single quotes and nulls print as null; for example, a fresh instance
     * gives success=false, title='null' and images=''.
     */
    @Override
    public String toString()
    {
        return "SourceContent{" +
            "success=" + success +
            ", htmlCode='" + htmlCode + '\'' +
            ", raw='" + raw + '\'' +
            ", title='" + title + '\'' +
            ", description='" + description + '\'' +
            ", url='" + url + '\'' +
            ", finalUrl='" + finalUrl + '\'' +
            ", canonicalUrl='" + canonicalUrl + '\'' +
            ", siteName='" + siteName + '\'' +
            ", images='" + images + '\'' +
            ", metaTags=" + metaTags +
            ", urlData=" + Arrays.toString(urlData)
            + '}';
    }
}
