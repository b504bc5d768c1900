/*
 * Shows the current avatar, read from preferences, above a pager of avatar categories. A config
 * service delegate receives gallery updates, stores each one by gallery id and rebuilds the pager
 * from scratch. A gallery error replaces the current-avatar text. The category tree is rebuilt
 * recursively from parent ids, starting at 0, and clicking an avatar refreshes the current-avatar
 * text.
 */
package com.elmedor.casinog.fragments.lobby;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elmedor.AvatarPagerAdapter;
import com.elmedor.casinog.fragments.AvatarFragment;
import com.elmedor.casinog.models.AvatarCategory;
import com.elmedor.mf.MfConfigServiceDelegate;
import com.elmedor.mf.MfPreferences;
import com.elmedor.mpsrv.AvatarGalleryCategory;
import com.elmedor.mpsrv.Configuration;
import com.elmedor.mpsrv.VectorAvatarGalleryImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import ro.elmedor.casino.R;

/**
 * The choice of the player's avatar: the player's current avatar over the server's avatar gallery,
 * a page per category (AvatarPagerAdapter). A gallery with a parent is a subcategory of it.
 */
public class AvatarMainFragment extends Fragment {
    /**
     * A LinkedHashMap keeps galleries in the order they first arrived, which becomes the order of
     * pages and subcategories. A repeated id replaces its value but keeps its place.
     */
    private final Map<Long, AvatarGalleryCategory> galleries = new LinkedHashMap<>();
    /**
     * Only looked up by key, so the order of entries here doesn't matter.
     */
    private final Map<Long, ArrayList<String>> images = new HashMap<>();
    private MfConfigServiceDelegate delegate;
    private TextView current;
    private ViewPager pager;

    public static AvatarMainFragment newInstance() {
        return new AvatarMainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.avatar_main, container, false);
        current = view.findViewById(R.id.avatarCurrent);
        pager = view.findViewById(R.id.avatarPager);
        showCurrent();
        delegate = new MfConfigServiceDelegate() {
            @Override
            public void onEventAvatarGalleryUpdated(long galleryId, VectorAvatarGalleryImage image, AvatarGalleryCategory category) {
                galleries.put(galleryId, category);
                images.put(galleryId, new ArrayList<>(image));
                showGallery();
            }

            @Override
            public void onEventAvatarGalleryError(com.elmedor.mpsrv.Error error) {
                current.setText(R.string.avatar_gallery_error);
            }
        };
        // The request is made only after the delegate has been set up.
        Configuration.requestAvatarGallery();
        return view;
    }

    @Override
    public void onDestroyView() {
        delegate.destroy();
        super.onDestroyView();
    }

    private void showCurrent() {
        String avatar = MfPreferences.getInstance().getString(AvatarFragment.AVATAR_KEY);
        // Only the last path segment of the stored URI is shown, so "a/b/c.png" shows as "c.png".
        // A missing preference shows the no-avatar text.
        current.setText(avatar == null ? getString(R.string.avatar_none) : getString(R.string.avatar_current, Uri.parse(avatar).getLastPathSegment()));
    }

    private void showGallery() {
        // Top-level pages are the galleries whose parent id is 0.
        AvatarPagerAdapter adapter = new AvatarPagerAdapter(getChildFragmentManager(), categories(0));
        adapter.setListener(new AvatarFragment.OnFragmentInteractionListener() {
            @Override
            public void onSeeAllClicked(UUID avatarFilterId) {
            }

            @Override
            public void onAvatarClicked() {
                showCurrent();
            }
        });
        pager.setAdapter(adapter);
    }

    /** The galleries under the parent, each with its own subcategories. */
    private ArrayList<AvatarCategory> categories(long parentId) {
        ArrayList<AvatarCategory> result = new ArrayList<>();
        for (Map.Entry<Long, AvatarGalleryCategory> gallery : galleries.entrySet()) {
            // Each level scans every gallery. For example, galleries 1 and 2 with parent 0 and
            // gallery 3 with parent 1 give two pages, and the first holds 3 as a subcategory.
            if (gallery.getValue().getParentId() == parentId) {
                result.add(new AvatarCategory(gallery.getValue().getName(), images.get(gallery.getKey()), categories(gallery.getKey())));
            }
        }
        return result;
    }
}
