package dalmefen.videotrailer;

public final class Manifest {
    public static final class permission {
        /**
         * Full permission name, prefixed with the dalmefen.videotrailer package.
         */
        public static final String C2D_MESSAGE="dalmefen.videotrailer.permission.C2D_MESSAGE";
    }
}
