/*
 * Static helpers for a GLES 2.0 renderer and app-level string handling. createProgram builds a
 * shader program, feeding each source through compileAndAttachShader, and both finish by draining
 * the GL error queue with checkGlError. The other helpers stand alone: a native-order float buffer
 * for vertex data, manifest metadata lookup, null-tolerant string checks, a SHA-1 hex digest and a
 * gzip-plus-Base64 encoder. The GL methods need a current GL context on the calling thread.
 */
package app.util;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.security.MessageDigest;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class AppUtils
{
    /**
     * A compile failure is only logged, and the shader is still attached. Deleting it right after
     * attaching only marks it for deletion, so it lives as long as the program holds it.
     */
    public static void compileAndAttachShader(int shaderType, String source, int program) {
        int glCreateShader = GLES20.glCreateShader(shaderType);
        GLES20.glShaderSource(glCreateShader, source);
        GLES20.glCompileShader(glCreateShader);
        int[] status = {0};
        GLES20.glGetShaderiv(glCreateShader, 35713, status, 0);
        if (status[0] != 1) {
            Log.e("GlUtil", GLES20.glGetShaderInfoLog(glCreateShader) + ", source: " + source);
        }
        GLES20.glAttachShader(program, glCreateShader);
        GLES20.glDeleteShader(glCreateShader);
        checkGlError();
    }

    /**
     * Keeps calling glGetError until it returns 0, because GL can queue several errors. Each one
     * is logged, so one call clears them all.
     */
    public static void checkGlError() {
        while (true) {
            int glGetError = GLES20.glGetError();
            if (glGetError == 0) {
                return;
            }
            Log.e("GlUtil", new StringBuilder("glError ").append(GLU.gluErrorString(glGetError)).toString());
        }
    }

    /**
     * A link failure is only logged, and the program handle is returned either way.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int glCreateProgram = GLES20.glCreateProgram();
        checkGlError();
        compileAndAttachShader(35633, vertexSource, glCreateProgram);
        compileAndAttachShader(35632, fragmentSource, glCreateProgram);
        GLES20.glLinkProgram(glCreateProgram);
        int[] linkStatus = {0};
        GLES20.glGetProgramiv(glCreateProgram, 35714, linkStatus, 0);
        if (linkStatus[0] != 1) {
            Log.e("GlUtil", new StringBuilder("Unable to link shader program: \n").append(GLES20.glGetProgramInfoLog(glCreateProgram)).toString());
        }
        checkGlError();
        return glCreateProgram;
    }

    public static FloatBuffer toFloatBuffer(float[] values) {
        // Allocates 4 bytes per float, direct and in native byte order as GL needs. The flip sets
        // position 0 and limit to the array length, so the buffer is ready to read. For example, 3
        // floats give a 12-byte buffer with limit 3.
        return (FloatBuffer) ((Buffer) ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(values)).flip();
    }

    public static String getMetaDataString(Context context, String key) {
        try {
            // If the app has no metadata, bundle is null, and the NullPointerException is caught,
            // giving "".
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
            String string = bundle.getString(key);
            if (string != null) {
                // Every occurrence of the key inside the value is removed. For example, key "k"
                // with value "kabc" gives "abc". A missing key returns null, not "".
                return string.replace(key, "");
            }
            return string;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMapValueOrDefault(Map<String, String> map, String key, String defaultValue) {
        String mapString;
        if (map == null) {
            return defaultValue;
        }
        // A key that is present but mapped to null also yields defaultValue.
        return (mapString = (String)map.get(key)) == null ? defaultValue : mapString;
    }

    /**
     * True for null, "", or all-whitespace text such as " \t". " a" gives false.
     */
    public static boolean isBlank(String str) {
        if (str != null) {
            int length = str.length();
            if (length != 0) {
                for (int i = 0; i < length; i++) {
                    if (!Character.isWhitespace(str.charAt(i))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Two nulls count as equal, and null never equals a non-null string.
     */
    public static boolean areEqualNullable(String first, String second) {
        if (first == null) {
            return second == null;
        }
        return first.equals(second);
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static String sha1Hex(String input) {
        try {
            // Blank input gives null rather than a digest, the same as the failure path.
            if (isBlank(input)) {
                return null;
            }
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(input.getBytes("UTF-8"));
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            // Each of the 20 digest bytes becomes two lowercase hex digits, so a result is 40
            // characters long.
            for (int i = 0; i < digest.length; i++) {
                sb.append(String.format("%02x", Byte.valueOf(digest[i])));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    // Gzips the input and prefixes it with its length as a little-endian int, then Base64-encodes the result.
    public static String compressToBase64(String input) {
        try {
            byte[] lengthBytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(input.length()).array();
            ByteArrayOutputStream baos = new ByteArrayOutputStream(input.length());
            GZIPOutputStream gos = new GZIPOutputStream(baos);
            gos.write(input.getBytes("UTF-8"));
            // The gzip trailer is written only on close, so reading baos before this line would
            // give truncated data.
            gos.close();
            baos.close();
            byte[] result = new byte[baos.toByteArray().length + 4];
            System.arraycopy(lengthBytes, 0, result, 0, 4);
            System.arraycopy(baos.toByteArray(), 0, result, 4, baos.toByteArray().length);
            return Base64.encodeToString(result, 8);
        } catch (Exception e) {
            // Any failure, such as null input, gives "" rather than throwing.
            return "";
        }
    }
}
