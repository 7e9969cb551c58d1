/*
 * Turns a media Format into a readable track label built from resource strings. formatLabel asks
 * MimeTypes for a track type, falls back to codecs and numeric fields, then joins the parts that
 * type uses, such as role, resolution, bitrate, language or channel count. Every part returns an
 * empty string when its field is unset, and joinLabels drops empty parts, so a label holds only
 * what is known.
 */
package app.listeners;

import android.content.res.Resources;
import android.text.TextUtils;

import pointer.MimeTypes;
import pointer.Util;

import com.google.android.exoplayer2.Format;
import com.solranor.imgs.R;

import java.util.Locale;
import java.util.Objects;

public class TrackNameFormatter implements ConfirmSignUpViewModel {
    public final Resources resources;

    public TrackNameFormatter(Resources resources) {

        this.resources = Objects.requireNonNull(resources);
    }

    @Override
    public String formatLabel(Format format) {
        int trackType = MimeTypes.getTrackType(format.l);
        if (trackType == -1) {
            trackType = resolveTrackTypeFromCodecs(format);
        }
        // Type 2 joins role, resolution and bitrate; type 1 language, channels and bitrate; any
        // other, including -1, only the language label.
        String trackName = trackType == 2 ? buildVideoTrackName(format)
                : trackType == 1 ? buildAudioTrackName(format) : buildTextTrackName(format);
        // All parts empty gives the generic unknown-track string rather than a blank label.
        if (trackName.length() == 0) {
            trackName = resources.getString(R.string.exo_track_unknown);
        }
        return trackName;
    }

    // Falls back to the codecs, then to the video size and audio fields, to guess the track type.
    private int resolveTrackTypeFromCodecs(Format format) {
        String videoMediaMimeType = null;
        if (format.i != null) {
            // Two passes over the codecs: a video codec anywhere in the list wins over an audio
            // one, even if the audio codec comes first.
            String[] codecs = Util.splitCodecs(format.i);
            for (String codec : codecs) {
                String mimeType = MimeTypes.getMediaMimeType(codec);
                if (mimeType != null && MimeTypes.isVideo(mimeType)) {
                    videoMediaMimeType = mimeType;
                    break;
                }
            }
        }
        if (videoMediaMimeType != null) {
            return 2;
        }
        String audioMediaMimeType = null;
        if (format.i != null) {
            String[] codecs = Util.splitCodecs(format.i);
            for (String codec : codecs) {
                String mimeType = MimeTypes.getMediaMimeType(codec);
                if (mimeType != null && MimeTypes.isAudio(mimeType)) {
                    audioMediaMimeType = mimeType;
                    break;
                }
            }
        }
        if (audioMediaMimeType != null) {
            return 1;
        }
        // Either of q or r set is enough for type 2; this is checked before y and z.
        if (format.q != -1 || format.r != -1) {
            return 2;
        }
        if (format.y != -1 || format.z != -1) {
            return 1;
        }
        return -1;
    }

    private String buildVideoTrackName(Format format) {
        return joinLabels(
                getRoleLabel(format),
                getResolutionLabel(format),
                getBitrateLabel(format));
    }

    private String buildAudioTrackName(Format format) {
        return joinLabels(
                getLanguageLabel(format),
                getChannelCountLabel(format),
                getBitrateLabel(format));
    }

    private String buildTextTrackName(Format format) {
        return joinLabels(getLanguageLabel(format));
    }

    public final String getRoleLabel(Format format) {
        String roleLabel = "";
        if ((format.e & 2) != 0) {
            roleLabel = resources.getString(R.string.exo_track_role_alternate);
        }
        if ((format.e & 4) != 0) {
            roleLabel = joinLabels(roleLabel, resources.getString(R.string.exo_track_role_supplementary));
        }
        if ((format.e & 8) != 0) {
            roleLabel = joinLabels(roleLabel, resources.getString(R.string.exo_track_role_commentary));
        }
        // Any bit of the mask 1088 adds closed captions; flags append in order, so e = 6 gives
        // alternate then supplementary.
        if ((format.e & 1088) != 0) {
            roleLabel = joinLabels(roleLabel, resources.getString(R.string.exo_track_role_closed_captions));
        }
        return roleLabel;
    }

    private String getResolutionLabel(Format format) {
        // Both q and r must be set; one -1 drops the resolution part.
        return format.q == -1 || format.r == -1 ? "" : resources.getString(R.string.exo_track_resolution, format.q, format.r);
    }

    public final String getBitrateLabel(Format format) {
        // h is divided by one million, so 2500000 becomes 2.5 in the bitrate string.
        return format.h == -1 ? "" : resources.getString(R.string.exo_track_bitrate, format.h / 1000000f);
    }

    private String getChannelCountLabel(Format format) {
        int channelCount = format.y;
        if (channelCount == -1 || channelCount < 1) {
            return "";
        }
        int selfCount = channelCount;
        // 6 and 7 share the 5.1 string; 3 to 5 and anything above 8 get the generic surround
        // string.
        switch (selfCount) {
            case 1:
                return resources.getString(R.string.exo_track_mono);
            case 2:
                return resources.getString(R.string.exo_track_stereo);
            case 6:
            case 7:
                return resources.getString(R.string.exo_track_surround_5_point_1);
            case 8:
                return resources.getString(R.string.exo_track_surround_7_point_1);
            default:
                return resources.getString(R.string.exo_track_surround);
        }
    }

    public final String getLanguageLabel(Format format) {
        String language = format.c;
        // Empty or und yields no language name; otherwise the display name in the default locale,
        // via forLanguageTag on SDK 21 and up.
        String languageLabel = !TextUtils.isEmpty(language) && !"und".equals(language) ? (Util.SDK_INT >= 21 ? Locale.forLanguageTag(language)
                : new Locale(language)).getDisplayName() : "";
        String roleLabel = getRoleLabel(format);
        String label = joinLabels(languageLabel, roleLabel);
        // With neither language nor role, falls back to b, or an empty string.
        if (TextUtils.isEmpty(label)) {
            label = TextUtils.isEmpty(format.b) ? "" : format.b;
        }
        return label;
    }

    public final String joinLabels(String... labels) {
        String joined = "";
        for (String label : labels) {
            // Empty labels are skipped; the first non-empty one is taken as is and each later one
            // is merged through exo_item_list, so English, empty, Stereo gives item_list(English,
            // Stereo).
            if (label.length() > 0) {
                joined = TextUtils.isEmpty(joined)
                        ? label : resources.getString(R.string.exo_item_list, joined, label);
            }
        }
        return joined;
    }
}
