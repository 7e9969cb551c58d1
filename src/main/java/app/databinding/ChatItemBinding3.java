/*
 * Binds one chat list row that shows a shared post. It fills the post image, the poster's avatar
 * and title, aligns the row by whether the message was sent, and passes the fragment and message
 * on to two included sub-layouts. Setters store a variable, set a dirty bit and request a rebind;
 * executeBindings later snapshots those bits and updates only the views whose inputs changed. The
 * post arrives as LiveData observed in slot 0, so a new post value also marks the row dirty.
 * Poster details come from two static caches looked up by the post's poster id.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;

public class ChatItemBinding3 extends ImageFrameBinding {
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven binding slots: the root container at 0, the tagged views at 1 to 3, the two
        // included layouts at 4 and 5, and the post container found by id at 6.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        // Both includes sit under slot 0, the root; the top layout fills slot 4 and the bottom
        // layout slot 5, matching the casts in the private constructor.
        sIncludes.setIncludes(0, 
            new String[] {"humuus_include_chat_top", "humuus_include_chat_bottom"},
            new int[] {4, 5},
            new int[] {com.solranor.imgs.R.layout.humuus_include_chat_top, com.solranor.imgs.R.layout.humuus_include_chat_bottom});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.solranor.imgs.R.id.postContainer, 6);
    }
    // views
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout container;
    @androidx.annotation.NonNull
    public final android.widget.ImageView avatar;
    @androidx.annotation.NonNull
    public final com.google.android.material.textview.MaterialTextView titleText;
    @Nullable
    public final app.databinding.ImageFragmentBinding chatTop;
    @Nullable
    public final app.databinding.FragmentItemBinding2 chatBottom;

    public ChatItemBinding3(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // mapBindings walks the inflated tree once and returns the slot array that the private
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ChatItemBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 passed up is the count of observed local fields; slot 0 is the post LiveData
        // registered in executeBindings and reported to onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[6]
            );
        // Each view found by tag has its layout tag cleared, here and below.
        this.imageView.setTag(null);
        this.chatTop = (app.databinding.ImageFragmentBinding) bindings[4];
        // Registering the include lets this binding run it from executeBindings and forward
        // lifecycle and pending-state calls to it.
        setContainedBinding(this.chatTop);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.chatBottom = (app.databinding.FragmentItemBinding2) bindings[5];
        setContainedBinding(this.chatBottom);
        this.avatar = (android.widget.ImageView) bindings[2];
        this.avatar.setTag(null);
        this.titleText = (com.google.android.material.textview.MaterialTextView) bindings[3];
        this.titleText.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 3 is the full-invalidate bit and every view mask in executeBindings includes
                // it, so assigning it alone is enough to redo all bindings in one pass.
                mDirtyFlags = 0x8L;
        }
        // Included bindings keep their own flags, so they are invalidated separately.
        chatTop.invalidateAll();
        chatBottom.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own bits are checked first; the includes are asked only when this binding has
            // nothing pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (chatTop.hasPendingBindings()) {
            return true;
        }
        if (chatBottom.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 13 and 24 are the same ids the setters pass to notifyPropertyChanged; any other id
        // returns false as not handled here.
        if (13 == variableId) {
            setFragment((androidx.fragment.app.Fragment) variable);
        }
        else if (24 == variableId) {
            setItem((app.model.ChatMessageBo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable androidx.fragment.app.Fragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 1 marks the fragment; it feeds the image loads (mask 0xf) and the includes'
            // fragment (mask 0xa).
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setItem(@Nullable app.model.ChatMessageBo Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 2 marks the item; it is in every mask because the post, poster, send flag and
            // includes all derive from it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The includes can observe LiveData too, so they get the same lifecycle owner as the outer
        // row.
        chatTop.setLifecycleOwner(lifecycleOwner);
        chatBottom.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 holds the post LiveData registered in executeBindings, so a change there
                // arrives here.
                return onChangeItemPost((androidx.lifecycle.MutableLiveData<app.model.PostBo>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemPost(androidx.lifecycle.MutableLiveData<app.model.PostBo> ItemPost, int fieldId) {
        // Field id 0 means the LiveData value itself changed; bit 0 then reaches the image loads
        // and the title, but not gravity or the includes.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs during this pass sets
            // bits for the next pass instead of having them lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.fragment.app.Fragment fragment = this.mFragment;
        java.util.List<app.model.MediaBo<app.model.ImageSize>> postImagebinItemPostgetObjectsNull = null;
        java.lang.String accInfoTitle = null;
        app.model.MediaBo<app.model.ImageBo> avatarMedia1 = null;
        app.model.MediaBo<app.model.ImageSize> postImage = null;
        boolean itemSend = false;
        app.model.ChatMessageBo item = this.mItem;
        app.model.ChatPostBo itemContent = null;
        androidx.lifecycle.LiveData<app.model.PostBo> itemPost = null;
        app.model.PostBo itemPostValue = null;
        long itemPostPoster = 0L;
        java.lang.Long boxedPostPoster = null;
        app.model.ProfileSource accInfo = null;
        int boxedItemSend = 0;

        // 0xf is any of the four input bits.
        if ((dirtyFlags & 0xfL) != 0) {



                if (item != null) {
                    // read item.content
                    itemContent = (app.model.ChatPostBo) item.getContent();
                }
                if (itemContent != null) {
                    // read item.content.post
                    itemPost = itemContent.getPost();
                }
                // Re-registering on each pass moves the observer to the current post's LiveData;
                // passing null when the item has no post stops observing slot 0.
                updateLiveDataRegistration(0, itemPost);


                if (itemPost != null) {
                    // read item.content.post.value
                    itemPostValue = itemPost.getValue();
                }
                if (itemPostValue != null) {
                    // read item.content.post.value.poster
                    itemPostPoster = itemPostValue.getPoster();
                    // read item.content.post.value.objects
                    postImagebinItemPostgetObjectsNull = itemPostValue.getObjects();
                }


                // read ((Long) item.content.post.value.poster)
                boxedPostPoster = (itemPostPoster);
                // 0xd covers the post, the item and a full invalidate, the inputs the title
                // depends on; a fragment-only change skips this lookup.
                if ((dirtyFlags & 0xdL) != 0 && item != null) {

                        // boxedPostPoster is boxed from a primitive long, so it is not null here;
                        // when the post value is missing the lookups use poster 0.
                        if (boxedPostPoster != null) {
                            // read app.chat.SessionAccounts.INSTANCE
                            app.chat.SessionAccounts cacheCategory = app.chat.SessionAccounts.INSTANCE;
                            // read app.chat.SessionAccounts.accountCache
                            java.util.Map<kotlin.Pair<app.api.SessionType, java.lang.Long>, app.model.ProfileSource> accInfoAccountCache = app.chat.SessionAccounts.accountCache;
                            // read app.api.SessionType.CategoryKind.INSTANCE
                            app.api.SessionType.CategoryKind cacheHost = app.api.SessionType.CategoryKind.INSTANCE;
                            // the cache is keyed by session type and account id
                            kotlin.Pair<app.api.SessionType, java.lang.Long> accInfoAccountCacheCacheHostBoxedPostPoster = new kotlin.Pair<>(cacheHost, boxedPostPoster);
                            // For example, a post by account 42 is looked up under the pair
                            // (CategoryKind.INSTANCE, 42); a miss leaves accInfo null.
                            accInfo = accInfoAccountCache.get(accInfoAccountCacheCacheHostBoxedPostPoster);
                        }


                    if (accInfo != null) {
                        // On a cache miss accInfoTitle stays null, and bindText receives null.
                        accInfoTitle = accInfo.getTitle();
                    }
                }
                // The avatar lookup has no mask of its own, so it runs on every pass that reaches
                // this block.
                if (item != null) {

                        if (boxedPostPoster != null) {
                            // read app.chat.PostLoader.INSTANCE
                            app.chat.PostLoader imgCacheAccountInfoAccount = app.chat.PostLoader.INSTANCE;
                            // read app.chat.PostLoader.accountCache
                            java.util.Map<java.lang.Long, app.model.AccountSimpleBo> imgCacheAccountInfoAccountUserCaches = app.chat.PostLoader.accountCache;
                            // This cache is keyed by the bare poster id, unlike the title cache; a
                            // miss leaves avatarMedia1 null and the avatar loads with null media.
                            app.model.AccountSimpleBo accInfoAccount = imgCacheAccountInfoAccountUserCaches.get(boxedPostPoster);
                            if(accInfoAccount != null) {
                                // read profile of the cached account
                                avatarMedia1 = accInfoAccount.getProfile();
                            }
                        }
                }
                // 0xc covers the item and a full invalidate, the inputs the send flag depends on.
                if ((dirtyFlags & 0xcL) != 0) {

                        if (item != null) {
                            // read item.send
                            itemSend = item.send;
                        }
                    if((dirtyFlags & 0xcL) != 0) {
                        if(itemSend) {
                                // These bits record which branch of the send condition was taken,
                                // matching flags 4 and 5 in the flag mapping; they live only in
                                // this pass's local copy.
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }


                        // read item.send ? 0x50 : 0x30
                        if(itemSend) {
                            // 0x50 and 0x30 are Gravity.BOTTOM and Gravity.TOP; a sent message
                            // gets 0x50 and any other gets 0x30, applied to the container below.
                            boxedItemSend = 0x50;
                        }
                        else {
                            boxedItemSend = 0x30;
                        }
                }


                // Only the first object of the post is shown as the post image; a null list leaves
                // postImage null.
                if (postImagebinItemPostgetObjectsNull != null) {
                    // read item.content.post.value.objects.get(0)
                    postImage = getFromList(postImagebinItemPostgetObjectsNull, 0);
                }
        }
        // Both images reload on any input change; the post image uses large rounded corners from a
        // dimension resource, the avatar a circular placeholder.
        if ((dirtyFlags & 0xfL) != 0) {

            com.solranor.humuus.componet.BindingAdapters.loadImage(this.imageView, fragment, null, 0, postImage, 0, 0.0F, null, null, "xxl",
                    com.solranor.imgs.R.drawable.humuus_shape_corner_placeholder,
                    this.imageView.getResources().getDimension(com.solranor.imgs.R.dimen.humuus_general_corner_large), 0.0F, 0.0F, 0.0F, 0.0F);
            com.solranor.humuus.componet.BindingAdapters.loadImage(this.avatar, fragment, null, 0, avatarMedia1, 0, 0.0F, null, java.lang.Boolean.TRUE, "xxl",
                    com.solranor.imgs.R.drawable.humuus_shape_circle_placeholder, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // The fragment reaches both includes only when bit 1 or a full invalidate is set.
            this.chatTop.setFragment(fragment);
            this.chatBottom.setFragment(fragment);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.chatTop.setData(item);
            // Gravity and the includes' data are set in the same item pass, so row alignment and
            // content change together.
            this.container.setGravity(boxedItemSend);
            this.chatBottom.setItem(item);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // A null title, from no item or a cache miss, is passed on unchanged.
            com.solranor.humuus.componet.BindingAdapters.bindText(this.titleText, 0, accInfoTitle);
        }
        // Includes run last, after the setters above marked them dirty, so they apply the new
        // fragment and item in this same pass.
        executeBindingsOn(chatTop);
        executeBindingsOn(chatBottom);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item.content.post
        flag 1 (0x2L): fragment
        flag 2 (0x4L): item
        flag 3 (0x8L): null
        flag 4 (0x10L): item.send ? 0x50 : 0x30
        flag 5 (0x20L): item.send ? 0x50 : 0x30
    flag mapping end*/
}
