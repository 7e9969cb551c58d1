/*
 * Shows a Banner's background in a single ImageView and opens the banner's link when the image is
 * tapped. Each setter stores its variable, ORs its bit into dirtyFlags and requests a rebind.
 * executeBindings snapshots and clears the bits, reloads the image whenever any input changed, and
 * attaches the click listener only on a full invalidation. The click callback reads the item model
 * at click time, so a tap follows the latest banner rather than the one bound first.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import callback.ClickHandler;
import app.model.Banner;
import app.model.Link;
import app.model.MediaBo;
import app.util2.LinkClickHandler;
import com.solranor.humuus.componet.BindingAdapters;
import com.solranor.imgs.R;

public class ImageBindingImpl extends FragmentItemBinding implements ClickHandler.ClickCallback{

    // Views
    @NonNull
    public final ImageView imageView;


    // variables
    public long dirtyFlags = -1L;

    public ImageBindingImpl(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
        super(_bindingComponent, _root, 0);

        // One slot is enough because only the root ImageView is mapped, at index 0.
        Object[] views = ViewDataBinding.mapBindings( _bindingComponent, _root, 1, null, null);

        this.imageView = (ImageView) views[0];
        this.imageView.setTag(null);
        setRootTag(_root);

         // Id 1 is passed back to _internalCallbackOnClick, which ignores it.
         this.clickListener = new ClickHandler(this, 1);
                // Runs after clickListener is assigned, so the first binding pass attaches a
                // non-null listener.
                invalidateAll();
    }

    @Nullable
    public final android.view.View.OnClickListener clickListener;

    @Override
    public final void _internalCallbackOnClick(int number, final View view) {
        final Banner _itemModel = this.itemModel;
        Link link;
        LinkClickHandler handler = LinkClickHandler.INSTANCE;
        boolean _itemModelJavaLangObjectNull = false;
        // Nothing happens when the item model or its link is null; for a banner with a link, the
        // handler gets the clicked view, the link's payload and false.
        _itemModelJavaLangObjectNull = (_itemModel != null);
        if (_itemModelJavaLangObjectNull) {
            link = _itemModel.getLink();
            boolean _itemModelLinkJavaLangObjectNull = false;
            _itemModelLinkJavaLangObjectNull = (link != null);
        if (_itemModelLinkJavaLangObjectNull) {
            handler.handleSpanClick(view, link.toPayload(), false);
        }
        }
    }

    @Override
    public void setFragment(@Nullable Fragment fragment) {
        this.fragment = fragment;
        synchronized(this) {
            // A fragment change sets 0x2, which lies inside the 0x7 mask and so triggers an image
            // reload on the next pass.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }


    @Override
    public void executeBindings() {

        // Copying and then clearing under the lock means a setter that runs meanwhile sets bits
        // for the next pass instead of losing them.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }


        Banner itemModel = this.itemModel;
        Fragment fragment = this.fragment;
        
        MediaBo background = null;

        // Without an item model, background stays null and is passed to loadImage as null.
        if ((dirtyFlags & 0x7L) != 0) {

            // inner model binding.
            if ((dirtyFlags & 0x7L) != 0) {

                    if (itemModel != null) {
                        // read itemModelBackground
                        background = itemModel.getBackground();
                    }
            }
        }
                // event binding at root
                if ((dirtyFlags & 0x4L) != 0) {
                    // Only 0x4 attaches the listener, because the listener object is created once
                    // and never changes.
                    this.imageView.setOnClickListener(this.clickListener);
                }

        if ((dirtyFlags & 0x7L) != 0) {

            // Example: calling only setItemModel leaves 0x1, and 0x1 & 0x7 = 1, so the image
            // reloads with the new background and the large corner radius read from resources,
            // while the listener is not set again.
            BindingAdapters.loadImage(this.imageView, fragment, null
            , 0, background, 0, 0.0F, null, null, null, 0, imageView.getResources().getDimension(R.dimen.humuus_general_corner_large), 0.0F, 0.0F, 0.0F, 0.0F);
        }
    }

    @Override
    public void setItemModel(@Nullable Banner itemModel) {
        this.itemModel = itemModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies with 46, the same id that setVariable routes to this setter.
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs, so earlier pending bits are replaced by 0x4; since 0x4
            // lies inside the 0x7 mask, every bound value is still reapplied.
            dirtyFlags = 0x4L;

        }
        requestRebind();
    }




    @Override
    public boolean onFieldChange(int localFieldId, Object observable, int fieldId) {

        return false;
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 46 and 13 match the ids the two setters notify with; any other id returns false.
        if (46 == variableId) {
            setItemModel((Banner) variable);
        }
        else if (13 == variableId) {
            setFragment((Fragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }



}
