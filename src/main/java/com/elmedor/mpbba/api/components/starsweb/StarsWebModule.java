package com.elmedor.mpbba.api.components.starsweb;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elmedor.mpbba.impl.components.StarsWebViewContainer;

import org.json.JSONObject;

/**
 * One object of the page's starsweb API. The page sends it commands as paths that start with its
 * object name ("starsweb.auth/refresh"); the module changes the object in the page with
 * JavaScript and tells the page's listeners through starsweb.$emit.
 */
public abstract class StarsWebModule {

    @Nullable
    private StarsWebViewContainer webContainer;

    @NonNull
    public abstract String objectName();

    public void setWebContainer(@Nullable StarsWebViewContainer webContainer) {
        this.webContainer = webContainer;
    }

    @Nullable
    protected StarsWebViewContainer getWebContainer() {
        return webContainer;
    }

    public void createModule() {
        // nothing by default
    }

    /**
     * The JavaScript that creates the module's object in the page, with its initial values.
     */
    @NonNull
    public String getInitStarsWebCommands() {
        return "window." + objectName() + "=" + getInitialValues() + ";";
    }

    @NonNull
    protected JSONObject getInitialValues() {
        return new JSONObject();
    }

    /**
     * True when the message was a command of this module.
     */
    public boolean processJavaScriptMessage(@NonNull String message, @NonNull String[] pathTokens, @NonNull String jsObjectName) {
        return pathTokens.length >= 2 && objectName().equals(pathTokens[0]) && handleCommand(pathTokens);
    }

    protected boolean handleCommand(@NonNull String[] pathTokens) {
        return false;
    }

    public void onResume() {
        // nothing by default
    }

    public void detachFromActivity() {
        // nothing by default
    }

    public void destroy() {
        webContainer = null;
    }

    /**
     * Sets a value of the module's object in the page and tells the page's listeners of the event.
     */
    protected void updateValue(@NonNull String key, @Nullable Object value, @Nullable String event) {
        String json = JSONObject.wrap(value) == null ? "null" : String.valueOf(JSONObject.wrap(value));
        if (value instanceof String) {
            json = JSONObject.quote((String) value);
        }
        StringBuilder command = new StringBuilder("if(window." + objectName() + "){" + objectName() + "." + key + "=" + json + ";}");
        if (event != null) {
            command.append("if(window.starsweb&&starsweb.$emit){starsweb.$emit(").append(JSONObject.quote(event)).append(");}");
        }
        execute(command.toString());
    }

    protected void execute(@NonNull String command) {
        if (webContainer != null) {
            webContainer.executeCommand(command);
        }
    }
}
