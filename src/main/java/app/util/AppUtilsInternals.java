/*
 * Static helpers with no shared state of their own, grouped by what they work on. The Kotlin
 * metadata resolvers read a type either inline from a proto message or, failing that, from a
 * ProtoTypeTable by id. The receiver and outer-type lookups yield null when neither is present,
 * while the return and parameter type lookups throw. buildSubstitutor builds a type substitution
 * on top of the same descriptor types. getOrCreateCancellable claims a reusable instance from a
 * dispatched continuation's slot through a compare-and-set. registerPush first sends a statistics
 * intent and then starts registration on the shared McsPushClient instance.
 */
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

/**
 * The members of AppUtils that are compiler and library internals (Kotlin metadata type
 * resolution, coroutine cancellables, the transcoder pipeline, the OPPO push client). Nothing
 * calls them; this file stays out of the build (see README).
 */
public class AppUtilsInternals
{
    /**
     * Maps each type parameter of from to the parameter at the same position in to. For from<A, B>
     * and to<X, Y>, A's constructor maps to X's default type as a projection and B's to Y's. The
     * result is a MapSubstitution over that map, with its flag false.
     */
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
            // The map's keys are the parameters' type constructors, not the parameter declarations
            // themselves.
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
            // The values are the default types of to's parameters, each turned into a projection
            // by KeyboardSettings.toProjection.
            toTypes.add(KeyboardSettings.toProjection(type));
        }
        Map typeMap = a0_2.x(ListUtils.zip(fromTypes, toTypes));
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(typeMap, "map");
        return new MapSubstitution(typeMap, false);
    }

    // Claims the reusable cancellable instance of a dispatched continuation, or creates a new one.
    public static final <T> ChatInputBindingBase<T> getOrCreateCancellable(d_2<? super T> continuation) {
        // Only a DispatchedCallback has a reuse slot. Any other continuation gets a new instance
        // on every call, built with the same arguments as the fallback at the end.
        if (!(continuation instanceof DispatchedCallback)) {
            return new ChatInputBindingBase<>(continuation, 2);
        }
        DispatchedCallback cont = (DispatchedCallback) continuation;
        ChatInputBindingBase claimed;
        ChatInputBindingBase reusable;
        // Retries when the compare-and-set loses to a concurrent change of the field. Any non-null
        // value that is not a ChatInputBindingBase is treated as inconsistent state.
        while (true) {
            // Snapshot of the slot. The compare-and-set below succeeds only while the slot still
            // holds this same object.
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
            // Atomically swaps the found instance for the claimed marker. If another thread
            // changed the slot in between, the loop reads it again.
            if (DispatchedCallback.REUSABLE_UPDATER.compareAndSet(cont, head, DispatchSymbols.REUSABLE_CLAIMED)) {
                reusable = (ChatInputBindingBase) head;
                break;
            }
        }
        if (reusable != null) {
            // Reached only when the slot held a ChatInputBindingBase that this call claimed.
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
            // reset and claimed carry one outcome: claimed is the reused instance exactly when its
            // state was reset.
            if (reset != 0) {
                claimed = reusable;
            }
            if (claimed != null) {
                return claimed;
            }
        }
        // Reached for an empty slot or a detached instance. The fresh instance is returned without
        // being stored in the slot.
        return new ChatInputBindingBase<>(continuation, 2);
    }

    /**
     * True when the function's receiver type is given either inline or as a type-table id.
     */
    public static final boolean hasFunctionReceiver(ProtoFunction hasFunctionReceiver) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(hasFunctionReceiver, "<this>");
        return hasFunctionReceiver.hasReceiverType() || hasFunctionReceiver.hasReceiverTypeId();
    }

    /**
     * Same test as hasFunctionReceiver, applied to a property's receiver.
     */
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
            // The id indexes typeTable, and what an out-of-range id yields is up to typeAt.
            return typeTable.typeAt(resolveOuterType.getOuterTypeId());
        }
        return null;
    }

    /**
     * Flattens stage into its list of stages and returns a chain over them with nextStage
     * appended. The type parameters require nextStage to take exactly the data and channel types
     * that stage produces.
     */
    public static final <CurrData, CurrChannel extends DataChannel, NewData, NewChannel extends DataChannel> Pipeline.Chain<NewData, NewChannel> composeChannels(Stage<Empty, DataChannel, CurrData, CurrChannel> stage, Stage<CurrData, CurrChannel, NewData, NewChannel> nextStage) {
        List channels = StageChains.collectStages(stage);
        // Keeps the existing stages in order and appends nextStage last.
        return new Pipeline.Chain<>(ListUtils.append(channels, nextStage));
    }

    /**
     * Same lookup order as resolveOuterType: the inline receiver type first, then a type-table id,
     * else null.
     */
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

    /**
     * Sends one push_register statistic to the push service when statistics are supported. It then
     * either reports code -2 to the callback at once when the client is unsupported, or hands
     * registration to the client.
     */
    public static void registerPush(Context context, String appKey, String appSecret, PushCallback registerPushListener) {
        McsPushClient mcsPushSDK = McsPushClient.Holder.INSTANCE;
        Objects.requireNonNull(mcsPushSDK);
        // The event carries the package name and the name push_register. The list only ever holds
        // this single event, so the logged size and the count extra are both 1.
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
                    // Each event is serialized to one string for the intent's list extra.
                    strArr.add(((StatisticEvent) iterator.next()).serialize());
                }
                intent.putStringArrayListExtra("list", strArr);
                // startService can throw, for example when the service cannot be started. The
                // catch below turns any exception into a log line.
                context.startService(intent);
            } catch (Exception e) {
                PushLog.error(e_2.a("statisticMessage--Exception").append(e.getMessage()).toString());
            }
        }
        if (!mcsPushSDK.isSupported()) {
            ((PushBridge.RegisterCallback) registerPushListener).onRegister(-2, null);
        } else {
            // The key, secret, context and callback are stored on the shared client instance, so
            // each call overwrites the values of the one before. The application context is kept
            // rather than the caller's.
            mcsPushSDK.appKey = appKey;
            mcsPushSDK.appSecret = appSecret;
            mcsPushSDK.context = context.getApplicationContext();
            mcsPushSDK.callback = registerPushListener;
            // The registration intent is built and started under the client's lock, so it is not
            // interleaved with other code holding that lock.
            synchronized (mcsPushSDK.lock) {
                Intent intent2 = mcsPushSDK.buildIntent(12289, "", null);
                mcsPushSDK.context.startService(intent2);
            }
        }
    }

    /**
     * Uses the inline return type first and then a type-table id. With neither present the
     * function has no return type and this throws, unlike the receiver lookups, which return null.
     */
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

    /**
     * Same order and failure as resolveFunctionReturnType, applied to a property's return type.
     */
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
        // MAPPINGS is read as a HashMap, so the lookup relies on MappingKey's equals and hashCode.
        MappedValue mapped = (MappedValue) ((HashMap) KnownMappings.MAPPINGS).get(mapToKotlinClass);
        // Known mappings win, and only unknown keys go through the fallback conversion.
        return mapped != null ? mapped : MappingFallback.convert(mapToKotlinClass);
    }

    /**
     * Same order and failure as the return-type resolvers, applied to a value parameter's declared
     * type.
     */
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

}
