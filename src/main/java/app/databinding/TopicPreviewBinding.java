/*
 * Binds the post-publish input layout to a PostPublishViewModel and a Fragment, including three
 * included holder layouts that each receive the view model and one LiveData item. Setters and
 * LiveData callbacks only OR bits into mDirtyFlags and request a rebind. executeBindings later
 * snapshots those bits, re-reads and re-registers only the LiveData whose masks match, writes the
 * views, and then runs the included bindings. Text typed into topicInput flows back into placeName
 * through textWatcherListener, which is wrapped and attached on each full pass. The bits are 0x1
 * to 0x4 for holders, 0x8 to 0x80 for LiveData, 0x100 for fragment, 0x200 for topic and 0x400 for
 * a full pass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solranor.humuus.componet.BaseHolderItem;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.humuus.componet.TopicAtVerticalEditText;
import com.solranor.humuus.componet.VerticalTextInverseListener;
import com.solranor.verticalwidget.VerticalMaterialButton;
import com.solranor.widgets.VerticalTextView;

import app.model.PostPreviewBo;
import app.model.PublishState;
import publish.PostPublishViewModel;

public class TopicPreviewBinding extends TopicInputBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Thirteen slots in the bindings array; the three included humuus_vertical_base_holder
        // layouts sit inside the view in slot 1 and take slots 7, 8 and 9, which mapBindings fills
        // with their bindings rather than with views.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(1,
                new String[] {"humuus_vertical_base_holder", "humuus_vertical_base_holder", "humuus_vertical_base_holder"},
                new int[] {7, 8, 9},
                new int[] {com.solranor.imgs.R.layout.humuus_vertical_base_holder,
                        com.solranor.imgs.R.layout.humuus_vertical_base_holder,
                        com.solranor.imgs.R.layout.humuus_vertical_base_holder});
        sViewsWithIds = new android.util.SparseIntArray();
        // Views without binding tags are found by id: the toolbar in slot 10, the horizontal
        // scroll view in 11 and previewView in 12.
        sViewsWithIds.put(com.solranor.imgs.R.id.toolbar, 10);
        sViewsWithIds.put(com.solranor.imgs.R.id.horizontalScrollView, 11);
        sViewsWithIds.put(com.solranor.imgs.R.id.previewView, 12);
    }
    // views
    @NonNull
    public final android.widget.ImageView leftIcon;
    @NonNull
    public final android.widget.ImageView rightIcon;
    // listeners
    public androidx.databinding.InverseBindingListener textWatcherListener = new androidx.databinding.InverseBindingListener() {
        // Runs when topicInput reports a text change through the wrapper that executeBindings
        // installs, and copies the current text into topic.placeName with
        // MutableLiveData.setValue.
        @Override
        public void onChange() {
            // Inverse of viewModel.placeName.getValue()
            //         is viewModel.placeName.setValue(callbackArg)
            VerticalTextView textView = topicInput;
            java.lang.String callbackArg = textView.getText().toString();
            // viewModel
            PostPublishViewModel viewModel = topic;
            // viewModel.placeName != null
            boolean viewModelPlaceNameJavaLangObjectNull = false;
            // viewModel.placeName
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPlaceName = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            // Either null check skips the write, so typing before setTopic, or with a view model
            // whose placeName is null, only changes the view.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelPlaceName = viewModel.placeName;

                viewModelPlaceNameJavaLangObjectNull = (viewModelPlaceName) != (null);
                if (viewModelPlaceNameJavaLangObjectNull) {

                    viewModelPlaceName.setValue(callbackArg);
                }
            }
        }
    };

    /**
     * Holds the wrapper currently added to topicInput's textChangeListeners, so the next full pass
     * can remove it before adding a new one; it is null until the first full pass.
     */
    @Nullable
    private VerticalTextInverseListener topicInputInverseListener;

    // binding
    public long mDirtyFlags = -1L;

    public TopicPreviewBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root with the include table and the id map and returns 13 entries:
        // views for most slots and included bindings for slots 7 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private TopicPreviewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the number of observed local fields, matching cases 0 to 7 in onFieldChange; the
        // arguments follow the superclass's parameter order, so the slot indices here are not
        // sequential.
        super(bindingComponent, root, 8
            , (VerticalMaterialButton) bindings[5]
            , (VerticalBaseHolderBinding) bindings[9]
            , (android.widget.HorizontalScrollView) bindings[11]
            , (VerticalBaseHolderBinding) bindings[7]
            , (VerticalBaseHolderBinding) bindings[8]
            , (android.widget.FrameLayout) bindings[12]
            , (VerticalMaterialButton) bindings[6]
            , (TopicAtVerticalEditText) bindings[4]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[10]
            );
        this.sendButton.setTag(null);
        // Links each included holder binding to this one, so a rebind request from a holder is
        // routed through this binding, which then runs the holder in executeBindingsOn.
        setContainedBinding(this.chipOne);
        setContainedBinding(this.chipTwo);
        setContainedBinding(this.chipThree);
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        ((android.widget.LinearLayout) bindings[1]).setTag(null);
        // leftIcon and rightIcon are declared in this class rather than the superclass, so they
        // are assigned here from slots 2 and 3 after the super call.
        this.leftIcon = (android.widget.ImageView) bindings[2];
        this.leftIcon.setTag(null);
        this.rightIcon = (android.widget.ImageView) bindings[3];
        this.rightIcon.setTag(null);
        this.cancelButton.setTag(null);
        this.topicInput.setTag(null);
        setRootTag(root);
        // Sets 0x400 and invalidates the holders, so the first pass writes every view.
        invalidateAll();
    }

    @Override
    public void setFragment(@Nullable Fragment Fragment) {
        // The field is written before the bit is set, so a pass that sees 0x100 also sees the new
        // fragment. The only view that depends on 0x100 is leftIcon, through the 0x720 mask. 13 is
        // the id that setVariable maps to setFragment.
        this.fragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    /**
     * Stores into topic and marks 0x200. Every group in executeBindings tests 0x200, so a new
     * view model re-reads and re-registers all of its LiveData.
     */
    @Override
    public void setTopic(@Nullable PostPublishViewModel Topic) {
        this.topic = Topic;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        // 50 is the id that setVariable maps to setTopic; property callbacks are told before the
        // rebind is scheduled.
        notifyPropertyChanged(50);
        super.requestRebind();
    }
    /**
     * True if this binding has any dirty bit, or if any included holder reports pending work; the
     * holders are asked only after the local check fails.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        if (chipTwo.hasPendingBindings()) {
            return true;
        }
        if (chipThree.hasPendingBindings()) {
            return true;
        }
        if (chipOne.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Assigns 0x400 instead of OR-ing it, dropping other pending bits; nothing is lost, because
     * every mask tested in executeBindings includes 0x400. The holders are invalidated too, so a
     * full pass also rewrites their views.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        chipTwo.invalidateAll();
        chipThree.invalidateAll();
        chipOne.invalidateAll();
        requestRebind();
    }

    /**
     * Dispatches on variable id, 13 to setFragment and 50 to setTopic, and returns false for any
     * other id. A value of the wrong type for a known id fails the cast with ClassCastException,
     * while null passes through and clears the variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
            if (13 == variableId) {
                setFragment((Fragment) value);
            }
            else if (50 == variableId) {
                setTopic((PostPublishViewModel) value);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * Passes the owner on to the three holders, so their LiveData observers follow the same
     * lifecycle as this binding's own.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.chipTwo.setLifecycleOwner(lifecycleOwner);
        this.chipThree.setLifecycleOwner(lifecycleOwner);
        this.chipOne.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Called when an observed local field reports a change. Ids 0 to 2 are the holder bindings,
     * and 3 to 7 are the ids this class passes to updateLiveDataRegistration for the view model's
     * LiveData. A true return means a dirty bit was set and a rebind is wanted.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFirstHolder((VerticalBaseHolderBinding) object, fieldId);
            case 1 :
                return onChangeSecondHolder((VerticalBaseHolderBinding) object, fieldId);
            case 2 :
                return onChangeThirdHolder((VerticalBaseHolderBinding) object, fieldId);
            case 3 :
                return onChangeTopicPlaceName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeTopicCommentItem((androidx.lifecycle.LiveData<BaseHolderItem>) object, fieldId);
            case 5 :
                return onChangeTopicPostInfo((androidx.lifecycle.MutableLiveData<PostPreviewBo>) object, fieldId);
            case 6 :
                return onChangeTopicMarkItemLive((androidx.lifecycle.LiveData<BaseHolderItem>) object, fieldId);
            case 7 :
                return onChangeTopicLocationItemLive((androidx.lifecycle.LiveData<BaseHolderItem>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler reacts only to field id 0, the whole-object change, and returns false for other
     * ids. The holder bits 0x1, 0x2 and 0x4 appear in no mask in executeBindings, so they only
     * trigger a pass that runs the included bindings.
     */
    private boolean onChangeFirstHolder(VerticalBaseHolderBinding FirstHolder, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSecondHolder(VerticalBaseHolderBinding SecondHolder, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeThirdHolder(VerticalBaseHolderBinding ThirdHolder, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x8, which matches only the 0x608 mask; for example, a new placeName value causes a
     * pass that re-reads placeName and calls setVerticalText, and nothing else.
     */
    private boolean onChangeTopicPlaceName(androidx.lifecycle.MutableLiveData<java.lang.String> TopicPlaceName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * 0x10 reaches only the 0x610 mask, which feeds chipOne's second model.
     */
    private boolean onChangeTopicCommentItem(androidx.lifecycle.LiveData<BaseHolderItem> TopicCommentItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x20, which selects both the 0x720 and the 0x620 masks, so one postInfo change reloads
     * leftIcon and recomputes rightIcon's visibility.
     */
    private boolean onChangeTopicPostInfo(androidx.lifecycle.MutableLiveData<PostPreviewBo> TopicPostInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * 0x40 reaches only the 0x640 mask, which feeds chipThree's second model.
     */
    private boolean onChangeTopicMarkItemLive(androidx.lifecycle.LiveData<BaseHolderItem> TopicMarkItemLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * 0x80 reaches only the 0x680 mask, which feeds chipTwo's second model.
     */
    private boolean onChangeTopicLocationItemLive(androidx.lifecycle.LiveData<BaseHolderItem> TopicLocationItemLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and clears the flags under the lock, then works on the copy, so a change arriving
     * mid-pass sets fresh bits and causes another pass instead of being lost. fragment and topic
     * are read once into locals, so the whole pass uses one consistent pair.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Fragment pfragment = fragment;
        PostPublishViewModel ptopic = topic;
        android.net.Uri postInfoFile = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> topicPlaceName = null;
        java.lang.String topicPlaceName1 = null;
        androidx.lifecycle.LiveData<BaseHolderItem> topicCommentItem = null;
        BaseHolderItem topicCommentItem1 = null;
        androidx.lifecycle.MutableLiveData<PostPreviewBo> topicPostInfo = null;
        PostPreviewBo topicPostInfo1 = null;
        PublishState topicPostInfoType = null;
        boolean topicPostInfoTypeInstance = false;
        int topicPostInfoTypeInstanceViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<BaseHolderItem> topicMarkItemLive = null;
        BaseHolderItem topicMarkItemLive1 = null;
        java.lang.String topicPlaceholderGetValue = null;
        boolean topicPlaceholderGetValueJavaLangObjectNull = false;
        java.lang.String topicPlaceholderOrDefault = null;
        androidx.lifecycle.LiveData<BaseHolderItem> topicLocationItemLive = null;
        BaseHolderItem topicLocationItemLive1 = null;
        // Read phase: 0x7f8 covers every bit from 0x8 to 0x400, so this block is skipped when only
        // holder bits are dirty. Each inner group re-reads its value when its own LiveData bit,
        // the topic bit 0x200 or the full bit 0x400 is set.
        if ((dirtyFlags & 0x7f8L) != 0) {
    
                if (((dirtyFlags & 0x608L) != 0)) {
                    if (ptopic != null) {
                        // read topic.placeName
                        topicPlaceName = ptopic.placeName;
                    }
                    else {
                        topicPlaceName = null;
                    }
                    // Observes the current placeName under local field 3 and replaces any LiveData
                    // registered there earlier; passing null removes the observer, so after
                    // setTopic(null) the old view model is no longer observed.
                    updateLiveDataRegistration(3, topicPlaceName);
    
                    if (topicPlaceName != null) {
                        // read topic.placeName.getValue()
                        topicPlaceName1 = topicPlaceName.getValue();
                    }
                }
                if (((dirtyFlags & 0x610L) != 0)) {
                    if (ptopic != null) {
                        // read topic.commentItem
                        topicCommentItem = ptopic.commentItem;
                    }
                    else {
                        topicCommentItem = null;
                    }
                    // Same pattern for commentItem under local field 4; with no topic,
                    // topicCommentItem1 stays null and chipOne's second model is cleared.
                    updateLiveDataRegistration(4, topicCommentItem);
    
                    if (topicCommentItem != null) {
                        // read topic.commentItem.getValue()
                        topicCommentItem1 = topicCommentItem.getValue();
                    }
                }
                // 0x720 also contains 0x100, so a new fragment re-reads postInfo and has a file
                // for the image load even when postInfo itself is unchanged.
                if (((dirtyFlags & 0x720L) != 0)) {
                    if (ptopic != null) {
                        // read topic.postInfo
                        topicPostInfo = ptopic.postInfo;
                    }
                    else {
                        topicPostInfo = null;
                    }
                    updateLiveDataRegistration(5, topicPostInfo);
    
                    if (topicPostInfo != null) {
                        // read topic.postInfo.getValue()
                        topicPostInfo1 = topicPostInfo.getValue();
                    }
                    // file stays null when postInfo or its value is null, and that null still
                    // reaches loadImage.
                    if (topicPostInfo1 != null) {
                        // read topic.postInfo.getValue().file
                        postInfoFile = topicPostInfo1.getFile();
                    }
                    // The inner 0x620 test excludes 0x100, so a change of fragment alone skips
                    // this. type is compared by reference to the Running.INSTANCE singleton: a
                    // type of Running gives VISIBLE, while a null postInfo or any other type gives
                    // GONE.
                    if (((dirtyFlags & 0x620L) != 0)) {
                        if (topicPostInfo1 != null) {
                            // read topic.postInfo.getValue().type
                            topicPostInfoType = topicPostInfo1.getType();
                        }
                        topicPostInfoTypeInstance = topicPostInfoType == PublishState.Running.INSTANCE;
                        if((dirtyFlags & 0x620L) != 0) {
                            if(topicPostInfoTypeInstance) {
                                    dirtyFlags |= 0x1000L;
                            }
                            else {
                                    dirtyFlags |= 0x800L;
                            }
                        }
    
                        // the progress icon is shown only while the post is being published
                        topicPostInfoTypeInstanceViewVISIBLEViewGONE = ((topicPostInfoTypeInstance) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    }
                }
                if (((dirtyFlags & 0x640L) != 0)) {
                    if (ptopic != null) {
                        // read topic.markItemLive
                        topicMarkItemLive = ptopic.markItemLive;
                    }
                    else {
                        topicMarkItemLive = null;
                    }
                    // Local field 6 observes markItemLive under the same replace-or-remove rule as
                    // the other registrations.
                    updateLiveDataRegistration(6, topicMarkItemLive);
    
                    if (topicMarkItemLive != null) {
                        // read topic.markItemLive.getValue()
                        topicMarkItemLive1 = topicMarkItemLive.getValue();
                    }
                }
                // getPlaceholder is a plain getter, not LiveData, so the hint is recomputed only
                // for a new topic or a full pass; changes made inside the view model are not seen
                // until then.
                if (((dirtyFlags & 0x600L) != 0)) {
                    if (ptopic != null) {
                        // read topic.placeholder
                        topicPlaceholderGetValue = ptopic.getPlaceholder();
                    }
                    else {
                        topicPlaceholderGetValue = null;
                    }
                    if((dirtyFlags & 0x600L) != 0) {
                        if(topicPlaceholderGetValue != null) {
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                        }
                    }
    
                    topicPlaceholderGetValueJavaLangObjectNull = (topicPlaceholderGetValue) != (null);
                    // falls back to the default hint when no placeholder is set
                    topicPlaceholderOrDefault = topicPlaceholderGetValueJavaLangObjectNull
                            ?
                             topicPlaceholderGetValue
                            :
                            topicInput.getResources().getString(com.solranor.imgs.R.string.humuus_whats_new);
                }
                if (((dirtyFlags & 0x680L) != 0)) {
                    if (ptopic != null) {
                        // read topic.locationItemLive
                        topicLocationItemLive = ptopic.locationItemLive;
                    }
                    else {
                        topicLocationItemLive = null;
                    }
                    // Local field 7; its value becomes chipTwo's second model.
                    updateLiveDataRegistration(7, topicLocationItemLive);
    
                    if (topicLocationItemLive != null) {
                        // read topic.locationItemLive.getValue()
                        topicLocationItemLive1 = topicLocationItemLive.getValue();
                    }
                }
        }
        // Runs only when 0x400 is set, meaning the first pass or invalidateAll. Each such pass
        // replaces the inverse listener on topicInput. For example, the sendButton label becomes "@ "
        // followed by the friend string.
        if ((dirtyFlags & 0x400L) != 0) {
    
            // Neither label depends on a variable, so both are rebuilt only on full passes;
            // cancelButton gets "# " followed by the topic string.
            BindingAdapters.setText(this.sendButton, 0, new java.lang.StringBuilder("@ ")
        .append(sendButton.getResources().getString(com.solranor.imgs.R.string.humuus_friend)).toString(), 0, 0, null);
            BindingAdapters.setText(this.cancelButton, 0, new java.lang.StringBuilder("# ")
        .append(cancelButton.getResources().getString(com.solranor.imgs.R.string.humuus_topic)).toString(), 0, 0, null);
            VerticalTextView textView = this.topicInput;
            androidx.databinding.InverseBindingListener listener = this.textWatcherListener;
            if (listener != null) {
                // Removing the old wrapper first keeps this binding from stacking wrappers in
                // textChangeListeners over repeated full passes. If textWatcherListener is null,
                // any existing wrapper is left in place.
                if (topicInputInverseListener != null) {
                    textView.textChangeListeners.remove(topicInputInverseListener);
                }
                VerticalTextInverseListener inverseListener = new VerticalTextInverseListener(listener);
                topicInputInverseListener = inverseListener;
                textView.textChangeListeners.add(inverseListener);
            }
        }
        if ((dirtyFlags & 0x610L) != 0) {
    
            // Set when 0x10, 0x200 or 0x400 is present; with no topic the model becomes null.
            this.chipOne.setSecondModel(topicCommentItem1);
        }
        if ((dirtyFlags & 0x600L) != 0) {
    
            // All three holders share the view model as their first model. The hint is applied in
            // the same group because both depend only on which topic is set.
            this.chipOne.setFirstModel(ptopic);
            this.chipTwo.setFirstModel(ptopic);
            this.chipThree.setFirstModel(ptopic);
            this.topicInput.setHint(topicPlaceholderOrDefault);
        }
        if ((dirtyFlags & 0x680L) != 0) {
    
            this.chipTwo.setSecondModel(topicLocationItemLive1);
        }
        if ((dirtyFlags & 0x640L) != 0) {
    
            this.chipThree.setSecondModel(topicMarkItemLive1);
        }
        if ((dirtyFlags & 0x720L) != 0) {
                
            // Runs for fragment, topic, postInfo or full changes; a null file is still passed on
            // to BindingAdapters.loadImage. The corner radius is the humuus_general_corner
            // dimension, read as a float pixel size.
            BindingAdapters.loadImage(this.leftIcon, pfragment, postInfoFile, 0, null
        , 0, 0f, null, null
        , null, 0, this.leftIcon.getResources().getDimension(com.solranor.imgs.R.dimen.humuus_general_corner)
        , 0f, 0f, 0f, 0f);
        }
        if ((dirtyFlags & 0x620L) != 0) {
    
            // The default of 0 equals View.VISIBLE, but this branch runs only when the read phase
            // has computed the value under the same 0x620 mask.
            this.rightIcon.setVisibility(topicPostInfoTypeInstanceViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x608L) != 0) {
    
            // A null placeName value, as when no topic is set, is passed straight through to
            // setVerticalText.
            BindingAdapters.setVerticalText(this.topicInput, topicPlaceName1);
        }
        // Included bindings run last, so they see the models set earlier in this pass.
        executeBindingsOn(this.chipTwo);
        executeBindingsOn(this.chipThree);
        executeBindingsOn(this.chipOne);
    }
}
