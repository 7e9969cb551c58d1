package app.util;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.os.Bundle;
import android.support.v4.media.e_2;
import android.util.Base64;
import android.util.Log;

import be.d_2;

import builtins.KnownMappings;

import callback.PushCallback;

import cancellable.ActiveState;
import cancellable.ChatInputBindingBase;
import cancellable.CompletedState;

import collections.ArrayElementIterator;
import torrivel.ListUtils;

import common.Empty;

import compat.McsSupport;

import descriptors.MappedValue;
import descriptors.MappingFallback;
import descriptors.MappingKey;
import descriptors.TypeDeclaration;
import descriptors.TypeParameterDecl;

import dispatch.DispatchSymbols;
import dispatch.DispatchedCallback;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.zip.GZIPOutputStream;

import logging.PushLog;

import mcs.McsPushClient;

import metadata.ProtoTypeTable;

import pipeline.DataChannel;
import pipeline.Pipeline;
import pipeline.Stage;

import projections.KeyboardSettings;

import proto.ProtoFunction;
import proto.ProtoProperty;
import proto.ProtoValueParameter;
import proto.RecyclerAdapter;

import pushbridge.PushBridge;

import stages.StageChains;

import stat.StatisticEvent;

import types.MapSubstitution;
import types.SendMediasCoroutine;
import types.Substitution;

import torrivel.a0_2;
import torrivel.l_2;

public class AppUtils
{
    /**
     * Compile failures are only logged; the shader is still attached, so a bad source shows up
     * later as a link failure in createProgram.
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
        // Deleting right after attaching is allowed because GL keeps the shader alive while it
        // stays attached, so the caller only has to manage the program handle.
        GLES20.glDeleteShader(glCreateShader);
        checkGlError();
    }

    /**
     * Drains every pending error, since glGetError reports one flag per call. It never throws,
     * only logs, and needs a current GL context on this thread.
     */
    public static void checkGlError() {
        while (true) {
            int glGetError = GLES20.glGetError();
            if (glGetError == 0) {
                return;
            }
            Log.e("GlUtil", e_2.a("glError ").append(GLU.gluErrorString(glGetError)).toString());
        }
    }

    public static int createProgram(String vertexSource, String fragmentSource) {
        int glCreateProgram = GLES20.glCreateProgram();
        checkGlError();
        // Order matters only for the log: the first call gets vertexSource and the second gets
        // fragmentSource.
        compileAndAttachShader(35633, vertexSource, glCreateProgram);
        compileAndAttachShader(35632, fragmentSource, glCreateProgram);
        GLES20.glLinkProgram(glCreateProgram);
        int[] linkStatus = {0};
        GLES20.glGetProgramiv(glCreateProgram, 35714, linkStatus, 0);
        // The handle is returned even when linking failed. That failure appears only in the log,
        // so callers cannot tell from the return value.
        if (linkStatus[0] != 1) {
            Log.e("GlUtil", e_2.a("Unable to link shader program: \n").append(GLES20.glGetProgramInfoLog(glCreateProgram)).toString());
        }
        checkGlError();
        return glCreateProgram;
    }

    public static FloatBuffer toFloatBuffer(float[] values) {
        // Uses 4 bytes per float, direct and in native order, as GL expects for client arrays. The
        // flip leaves position 0 and limit at the count, so 3 floats give a 12-byte buffer with
        // limit 3, ready to hand to GL.
        return (FloatBuffer) ((Buffer) ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(values)).flip();
    }

    public static final Substitution buildSubstitutor(TypeDeclaration from, TypeDeclaration to) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(from, "from");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(to, "to");
        from.getDeclaredTypeParameters().size();
        to.getDeclaredTypeParameters().size();
        // Pairs each type parameter of from with the parameter at the same index in to, in
        // declaration order.
        List fromParams = from.getDeclaredTypeParameters();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(fromParams, "from.declaredTypeParameters");
        List fromTypes = new ArrayList(l_2.y(fromParams, 10));
        Iterator fromIter = fromParams.iterator();
        while (fromIter.hasNext()) {
            fromTypes.add(((TypeParameterDecl) fromIter.next()).getConstructor());
        }
        List toParams = to.getDeclaredTypeParameters();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(toParams, "to.declaredTypeParameters");
        Collection toTypes = new ArrayList(l_2.y(toParams, 10));
        Iterator toIter = toParams.iterator();
        while (toIter.hasNext()) {
            TypeParameterDecl param = (TypeParameterDecl) toIter.next();
            SendMediasCoroutine type = param.getDefaultType();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(type, "it.defaultType");
            toTypes.add(KeyboardSettings.toProjection(type));
        }
        Map typeMap = a0_2.x(ListUtils.zip(fromTypes, toTypes));
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(typeMap, "map");
        return new MapSubstitution(typeMap, false);
    }

    public static String getMetaDataString(Context context, String key) {
        try {
            // A missing key gives null, while any exception, including absent metadata, gives "",
            // so callers must handle both.
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
            String string = bundle.getString(key);
            if (string != null) {
                // Removes every occurrence of the key from the value. For example, key "k" with
                // value "kabck" yields "abc".
                return string.replace(key, "");
            }
            return string;
        } catch (Exception e) {
            return "";
        }
    }

    // Claims the reusable cancellable instance of a dispatched continuation, or creates a new one.
    public static final <T> ChatInputBindingBase<T> getOrCreateCancellable(d_2<? super T> continuation) {
        if (!(continuation instanceof DispatchedCallback)) {
            return new ChatInputBindingBase<>(continuation, 2);
        }
        DispatchedCallback cont = (DispatchedCallback) continuation;
        ChatInputBindingBase claimed;
        ChatInputBindingBase reusable;
        // Retries when the compare-and-set loses to a concurrent change of the field. Any non-null
        // value that is not a ChatInputBindingBase is treated as inconsistent state.
        while (true) {
            Object head = cont._reusableCancellableContinuation;
            claimed = null;
            // A null slot has nothing to reuse. It is marked claimed and a fresh instance is
            // created below.
            if (head == null) {
                cont._reusableCancellableContinuation = DispatchSymbols.REUSABLE_CLAIMED;
                reusable = null;
                break;
            }
            if (!(head instanceof ChatInputBindingBase)) {
                String message = androidx.databinding.c_2.a("Inconsistent state ", head);
                throw new IllegalStateException(message.toString());
            }
            if (DispatchedCallback.REUSABLE_UPDATER.compareAndSet(cont, head, DispatchSymbols.REUSABLE_CLAIMED)) {
                reusable = (ChatInputBindingBase) head;
                break;
            }
        }
        if (reusable != null) {
            Object state = reusable._state;
            boolean completed = state instanceof CompletedState;
            int reset = 0;
            // A completed state with a non-null token cannot be reused. It is detached and a new
            // instance is returned instead.
            if (completed && ((CompletedState) state).token != null) {
                reusable.detach();
            } else {
                // Any other state is reset to a fresh active one so the instance can be handed out
                // again.
                reusable._decision = 0;
                reusable._state = ActiveState.INSTANCE;
                reset = 1;
            }
            if (reset != 0) {
                claimed = reusable;
            }
            if (claimed != null) {
                return claimed;
            }
        }
        return new ChatInputBindingBase<>(continuation, 2);
    }

    public static final boolean hasFunctionReceiver(ProtoFunction hasFunctionReceiver) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(hasFunctionReceiver, "<this>");
        return hasFunctionReceiver.hasReceiverType() || hasFunctionReceiver.hasReceiverTypeId();
    }

    public static final boolean hasPropertyReceiver(ProtoProperty hasPropertyReceiver) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(hasPropertyReceiver, "<this>");
        return hasPropertyReceiver.hasReceiverType() || hasPropertyReceiver.hasReceiverTypeId();
    }

    public static final <T> Iterator<T> arrayIterator(T[] array) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(array, "array");
        return new ArrayElementIterator<T>(array);
    }

    public static final RecyclerAdapter resolveOuterType(RecyclerAdapter resolveOuterType, ProtoTypeTable typeTable) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(typeTable, "typeTable");
        // An inline type takes precedence over a type-table id. With neither present the result is
        // null, unlike the return-type resolvers, which throw.
        if (resolveOuterType.hasOuterType()) {
            return resolveOuterType.getOuterType();
        }
        if (resolveOuterType.hasOuterTypeId()) {
            return typeTable.typeAt(resolveOuterType.getOuterTypeId());
        }
        return null;
    }

    public static final <CurrData, CurrChannel extends DataChannel, NewData, NewChannel extends DataChannel> Pipeline.Chain<NewData, NewChannel> composeChannels(Stage<Empty, DataChannel, CurrData, CurrChannel> stage, Stage<CurrData, CurrChannel, NewData, NewChannel> nextStage) {
        List channels = StageChains.collectStages(stage);
        // Keeps the existing stages in order and appends nextStage last.
        return new Pipeline.Chain<>(ListUtils.append(channels, nextStage));
    }

    public static final RecyclerAdapter resolveReceiverType(ProtoFunction resolveReceiverType, ProtoTypeTable typeTable) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(typeTable, "typeTable");
        if (resolveReceiverType.hasReceiverType()) {
            return resolveReceiverType.getReceiverType();
        }
        if (resolveReceiverType.hasReceiverTypeId()) {
            return typeTable.typeAt(resolveReceiverType.getReceiverTypeId());
        }
        return null;
    }

    public static void registerPush(Context context, String appKey, String appSecret, PushCallback registerPushListener) {
        McsPushClient mcsPushSDK = McsPushClient.Holder.INSTANCE;
        Objects.requireNonNull(mcsPushSDK);
        StatisticEvent statBuilder = new StatisticEvent(context.getPackageName(), "push_register", null);
        LinkedList logBuilders = new LinkedList();
        logBuilders.add(statBuilder);
        LinkedList logList = new LinkedList();
        logList.addAll(logBuilders);
        PushLog.debug(e_2.a("isSupportStatisticByMcs:").append(McsSupport.supportsStatistics(context)).append(",list size:").append(logList.size()).toString());
        // Sending statistics is best effort: failures are only logged and registration still
        // proceeds below.
        if (logList.size() > 0 && McsSupport.supportsStatistics(context)) {
            try {
                Intent intent = new Intent();
                String serviceAction = mcsPushSDK.getServiceAction();
                intent.setAction(serviceAction);
                intent.setPackage(mcsPushSDK.getServicePackage());
                intent.putExtra("appPackage", context.getPackageName());
                intent.putExtra("type", 12291);
                intent.putExtra("count", logList.size());
                ArrayList<String> strArr = new ArrayList<>();
                Iterator iterator = logList.iterator();
                while (iterator.hasNext()) {
                    strArr.add(((StatisticEvent) iterator.next()).serialize());
                }
                intent.putStringArrayListExtra("list", strArr);
                context.startService(intent);
            } catch (Exception e) {
                PushLog.error(e_2.a("statisticMessage--Exception").append(e.getMessage()).toString());
            }
        }
        if (!mcsPushSDK.isSupported()) {
            ((PushBridge.RegisterCallback) registerPushListener).onRegister(-2, null);
        } else {
            mcsPushSDK.appKey = appKey;
            mcsPushSDK.appSecret = appSecret;
            mcsPushSDK.context = context.getApplicationContext();
            mcsPushSDK.callback = registerPushListener;
            synchronized (mcsPushSDK.lock) {
                Intent intent2 = mcsPushSDK.buildIntent(12289, "", null);
                mcsPushSDK.context.startService(intent2);
            }
        }
    }

    public static final RecyclerAdapter resolveFunctionReturnType(ProtoFunction resolveFunctionReturnType, ProtoTypeTable typeTable) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(typeTable, "typeTable");
        if (resolveFunctionReturnType.hasReturnType()) {
            RecyclerAdapter returnType = resolveFunctionReturnType.getReturnType();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(returnType, "returnType");
            return returnType;
        } else if (resolveFunctionReturnType.hasReturnTypeId()) {
            return typeTable.typeAt(resolveFunctionReturnType.getReturnTypeId());
        } else {
            throw new IllegalStateException("No returnType in ProtoBuf.Function".toString());
        }
    }

    public static final RecyclerAdapter resolvePropertyReturnType(ProtoProperty resolvePropertyReturnType, ProtoTypeTable typeTable) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(typeTable, "typeTable");
        if (resolvePropertyReturnType.hasReturnType()) {
            RecyclerAdapter returnType = resolvePropertyReturnType.getReturnType();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(returnType, "returnType");
            return returnType;
        } else if (resolvePropertyReturnType.hasReturnTypeId()) {
            return typeTable.typeAt(resolvePropertyReturnType.getReturnTypeId());
        } else {
            throw new IllegalStateException("No returnType in ProtoBuf.Property".toString());
        }
    }

    public static final MappedValue mapToKotlinClass(MappingKey mapToKotlinClass) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mapToKotlinClass, "<this>");
        MappedValue mapped = (MappedValue) ((HashMap) KnownMappings.MAPPINGS).get(mapToKotlinClass);
        // Known mappings win, and only unknown keys go through the fallback conversion.
        return mapped != null ? mapped : MappingFallback.convert(mapToKotlinClass);
    }

    public static final RecyclerAdapter resolveValueParameterType(ProtoValueParameter resolveValueParameterType, ProtoTypeTable typeTable) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(typeTable, "typeTable");
        if (resolveValueParameterType.hasType()) {
            RecyclerAdapter type = resolveValueParameterType.getType();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(type, "type");
            return type;
        } else if (resolveValueParameterType.hasTypeId()) {
            return typeTable.typeAt(resolveValueParameterType.getTypeId());
        } else {
            throw new IllegalStateException("No type in ProtoBuf.ValueParameter".toString());
        }
    }

    public static String getMapValueOrDefault(Map<String, String> map, String key, String defaultValue) {
        String mapString;
        if (map == null) {
            return defaultValue;
        }
        // A null map, an absent key and a null value all give the default, while an empty string
        // is returned as is.
        return (mapString = (String)map.get(key)) == null ? defaultValue : mapString;
    }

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
     * Two nulls count as equal.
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
            // Blank input gives null rather than a hash, and so does any failure.
            if (isBlank(input)) {
                return null;
            }
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(input.getBytes("UTF-8"));
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                // Formatting a Byte with %02x prints negative bytes as unsigned, so -1 becomes
                // "ff". The result is always 40 lowercase hex characters.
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
            // The prefix counts UTF-16 chars, not UTF-8 bytes. "é" gives a prefix of 1 while 2
            // bytes are compressed, and length 5 is written as 05 00 00 00.
            byte[] lengthBytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(input.length()).array();
            ByteArrayOutputStream baos = new ByteArrayOutputStream(input.length());
            GZIPOutputStream gos = new GZIPOutputStream(baos);
            gos.write(input.getBytes("UTF-8"));
            // Closing the gzip stream writes its trailer, so it must happen before toByteArray
            // reads the buffer.
            gos.close();
            baos.close();
            byte[] result = new byte[baos.toByteArray().length + 4];
            System.arraycopy(lengthBytes, 0, result, 0, 4);
            System.arraycopy(baos.toByteArray(), 0, result, 4, baos.toByteArray().length);
            return Base64.encodeToString(result, 8);
        } catch (Exception e) {
            // A null input or any other failure yields "", never null.
            return "";
        }
    }
}
