/*
 * Sets up a padded three-column grid of post thumbnails once the activity is created. The grid
 * uses one PreviewAdapter built with the fragment and the view model that a subclass returns from
 * getViewModel. onCreateView must supply a layout holding the recyclerView id, because
 * onActivityCreated looks it up there. When the view is rebuilt, the same adapter is attached
 * again and the two observers at the end are registered afresh.
 */
package com.solranor.humuus.post;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.solranor.humuus.BaseToolbarFragment;
import com.solranor.humuus.componet.BaseLoadMoreAdapter;
import com.solranor.humuus.componet.ItemSpacingDecoration;
import com.solranor.imgs.R;

import app.account.SwitchingObserver;
import app.chat.FragmentObserver;
import app.databinding.CheckBinding;
import app.databinding.LoadMoreRecyclerBinding;
import app.model.ItemBo;
import app.model.PostBo;
import app.post.BasePostViewModel;
import app.post.CheckablePostViewHolder;
import app.post.FragmentPostList;
import app.post.PostSpanSizeLookup;
import app.post.PreviewRefreshLambda;
import app.util2.CommonFunKt;

/**
 * A three-column grid of post thumbnails. Tapping one lets the view model open the matching post
 * list, scrolled to that post. Written in Java so that Kotlin subclasses override
 * {@code getViewModel()} while Kotlin callers read {@code viewModel}.
 */
public abstract class BasePostPreviewFragment extends BaseToolbarFragment {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Created with the fragment, not with its view, so the adapter and its list outlive a
     * destroyed view, and getAdapter always returns this instance.
     */
    public final PreviewAdapter previewAdapter = new PreviewAdapter();

    /**
     * Not cached here: it is called again during setup and for every bound cell.
     */
    public abstract BasePostViewModel getViewModel();

    /** The grid's adapter; the same one as {@link #previewAdapter}. */
    public PreviewAdapter getAdapter() {
        return previewAdapter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return LoadMoreRecyclerBinding.inflate(inflater).getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int smallSpacing = CommonFunKt.getDimensionPixelSize2(requireContext(), R.dimen.humuus_general_gap_small_half);
        // Outer padding is the half general gap plus the small half gap that also goes to the
        // spacing decoration; with, say, 8 px and 2 px, that is 10 px on each side.
        int padding = CommonFunKt.getDimensionPixelSize2(requireContext(), R.dimen.humuus_general_gap_half) + smallSpacing;
        // The end-reached action and the orientation are set before the adapter is attached to the
        // list further down.
        previewAdapter.setEndReachedAction(new PreviewRefreshLambda(this));
        previewAdapter.setOrientation(RecyclerView.VERTICAL);

        RecyclerView recyclerView = requireView().findViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(CommonFunKt.resolveAttrData(requireContext(), R.attr.colorSurface));
        recyclerView.setPadding(padding, padding, padding, padding);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Three columns; footers span the whole row.
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 3, RecyclerView.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new PostSpanSizeLookup(this));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(smallSpacing));
        recyclerView.setAdapter(previewAdapter);

        // Both observers use the view lifecycle owner, so they are removed when the view is
        // destroyed and added again by the next onActivityCreated.
        getViewModel().getResult().observe(getViewLifecycleOwner(), new FragmentObserver(this));
        getViewModel().getCheckableState().observe(getViewLifecycleOwner(), new SwitchingObserver(this));
    }

    /** Binds each post of the page to a thumbnail cell. */
    public class PreviewAdapter extends BaseLoadMoreAdapter<Object, RecyclerView.ViewHolder> {

        public PreviewAdapter() {
            // Diffs rows with the same item callback that the full post list uses.
            super(new FragmentPostList.ItemDiffCallback());
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against parent without attaching, because RecyclerView adds the holder's
            // view itself.
            return new CheckablePostViewHolder(CheckBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindContent(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Reads the differ's current list, so position has to index the content rows of that
            // list.
            Object item = getDiffer().getCurrentList().get(position);
            // Rows that are not an ItemBo wrapping a PostBo are left unbound.
            if (item instanceof ItemBo && ((ItemBo) item).getContent() instanceof PostBo) {
                ((CheckablePostViewHolder) holder).bind(BasePostPreviewFragment.this,
                        (PostBo) ((ItemBo) item).getContent(), getViewModel());
            }
        }
    }
}
