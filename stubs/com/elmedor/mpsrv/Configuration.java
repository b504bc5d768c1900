// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): the connection and the server's configuration.
package com.elmedor.mpsrv;

import com.elmedor.mpsrv.impl.GameServerStandIn;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Configuration {
    private static GameServerStandIn server() {
        return GameServerStandIn.get();
    }

    public static boolean isConnected() {
        return server().isConnected();
    }

    public static boolean withMitId() {
        return GameServerStandIn.bool(server().server(), "withMitId");
    }

    /** The site of the session's account when it names one (a player of another licence), else the server's. */
    public static PYRLicense getSiteId() {
        JsonObject account = server().session();
        return PYRLicense.valueOf(GameServerStandIn.text(account != null && account.has("siteId") ? account : server().server(), "siteId"));
    }

    /** The server's device-integrity finding: this device runs a modified system. */
    public static boolean isModdedDevice() {
        return GameServerStandIn.bool(server().server(), "moddedDevice");
    }

    public static String getUrlSchemeName() {
        return GameServerStandIn.text(server().server(), "urlScheme");
    }

    public static boolean hasLicenseConfigFeature(PYRLicenseConfigFeature feature) {
        return GameServerStandIn.contains(server().server(), "licenseFeatures", feature.name());
    }

    /** The password of the logged-in account, empty when no one is logged in. */
    public static String getPassword() {
        return GameServerStandIn.text(server().session(), "password");
    }

    public static long generateNewRequestId() {
        return server().nextRequestId();
    }

    /** This installation's id, in hex. */
    public static String getInstallId() {
        return server().installId();
    }

    /** The server's clock, in seconds. */
    public static long getServerTime() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * Asks for the avatar gallery: each of the server's galleries (`avatarGallery`) comes back through
     * onAvatarGalleryUpdated, or an error when the server has none.
     */
    public static void requestAvatarGallery() {
        server().post(() -> {
            JsonArray galleries = server().server().has("avatarGallery") ? server().server().getAsJsonArray("avatarGallery") : new JsonArray();
            if (galleries.size() == 0) {
                Error error = server().error(0, PYRErrCodes.PYRERR_InvalidRequest, "No avatar gallery");
                server().emit(Listener.class, l -> l.onAvatarGalleryError(error));
            }
            for (JsonElement element : galleries) {
                JsonObject gallery = element.getAsJsonObject();
                VectorAvatarGalleryImage images = new VectorAvatarGalleryImage();
                gallery.getAsJsonArray("images").forEach(image -> images.add(image.getAsString()));
                AvatarGalleryCategory category = new AvatarGalleryCategory(GameServerStandIn.text(gallery, "name"),
                        GameServerStandIn.number(gallery, "parent"));
                server().emit(Listener.class, l -> l.onAvatarGalleryUpdated(GameServerStandIn.number(gallery, "id"), images, category));
            }
        });
    }

    /** Receives connection and configuration events. It registers itself when created and stops at delete(). */
    public static class Listener {
        public Listener() {
            GameServerStandIn.get().register(this);
        }

        public void delete() {
            GameServerStandIn.get().unregister(this);
        }

        public void onConfigurationChanged() {
        }

        public void onEndPointsResolved() {
        }

        public void onGamesReady() {
        }

        public void onApplicationResume() {
        }

        public void onConnectionLost() {
        }

        public void onConnectionPause() {
        }

        public void onConnectionResume() {
        }

        public void onCountryCodeUpdated(String countryCode, String countryDetail, String ipCountryCode, String ipCountryDetail) {
        }

        public void onLobbyProtocolMismatch() {
        }

        public void onModdedDeviceStatusUpdated() {
        }

        public void onSystemMaintenance(Error error) {
        }

        public void onAvatarGalleryUpdated(long galleryId, VectorAvatarGalleryImage image, AvatarGalleryCategory category) {
        }

        public void onAvatarGalleryError(Error error) {
        }
    }
}
