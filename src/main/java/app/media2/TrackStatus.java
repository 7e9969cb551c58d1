/*
 * Four track states; isTranscoding is true for COMPRESSING and PASS_THROUGH and false for ABSENT
 * and REMOVING.
 */
package app.media2;

public enum TrackStatus {
    ABSENT,
    REMOVING,
    PASS_THROUGH,
    COMPRESSING;

    public boolean isTranscoding() {
        switch (this) {
            case COMPRESSING:
            case PASS_THROUGH:
                return true;
            case ABSENT:
            case REMOVING:
                return false;
            default:
                // A constant added later throws here until the switch lists it.
                throw new RuntimeException("Unexpected track status: " + this);
        }
    }
}
