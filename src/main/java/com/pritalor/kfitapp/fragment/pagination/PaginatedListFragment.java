/*
 * A ListView fragment that loads Parcelable items page by page and shows them through its inner
 * ContentAdapter. Page 1 is requested when the view is created. Each later page is requested when
 * scrolling comes within five items of the end, but only once the current page has finished. The
 * state of each page is kept in mPageLoadStatus under PAGE_LOADING_LOCK. DataLoadedRequestListener
 * records the outcome, appends the items, moves mPageNumber forward and refreshes the list,
 * passing it through the host's IDataInterface filter when a host is present. A page that comes
 * back empty marks the end of the data, and subclasses supply the request, the row views, the
 * header and the total count.
 */
package com.pritalor.kfitapp.fragment.pagination;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.SparseArrayCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.pritalor.kfitapp.AppConstants;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.TabFragmentActivity;
import com.pritalor.kfitapp.fragment.ProgressEnabledFragment;
import com.pritalor.kfitapp.util.Logger;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The fragment acts as its own item-click and scroll listener, and setup() registers both on the
 * list.
 */
public abstract class PaginatedListFragment<T extends Parcelable> extends ProgressEnabledFragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    private static final String TAG = "PaginatedListFragment";
    /**
     * The hosting Activity or the parent Fragment needs to implement this interface.
     * Implementing this interface lets this PaginatedListFragment filter the loaded data and report loaded pages.
     */
    public interface IDataInterface<T extends Parcelable> {

        /**
         * Implement this if you want to filter the data loaded for this list
         * This is only called when the data needs to be updated.
         *
         * @return this method should return the list of {@code T} that you want displayed.
         */
        Collection<T> filter(Collection<T> data, int totalResultCount);

        /**
         * Called when a page is loaded
         *
         * @param pageNumber page number that was loaded
         * @param exception  null if success otherwise an exception will be present when there was an error.
         */
        void onPageLoaded(int pageNumber, @Nullable Exception exception);
    }

    public static final int INITIAL_PAGE_NUM = 1;

    /**
     * These per-page state codes are boxed Integers read back from the map, so every comparison
     * uses equals. FINAL_PAGE_DONE records a page that returned no items.
     */
    private static final Integer STATE_LOADING = 1;
    private static final Integer STATE_DONE = 2;
    private static final Integer STATE_ERROR = 3;
    private static final Integer STATE_FINAL_PAGE_DONE = 4;

    /**
     * Guards mPageLoadStatus and the footer's visibility while a load starts and when a request
     * listener reports back.
     */
    private final Object PAGE_LOADING_LOCK = new Object();

    /**
     * Keyed by page number. SparseArrayCompat keeps its keys sorted, so valueAt(size - 1) is the
     * state of the highest page requested.
     */
    private final SparseArrayCompat<Integer> mPageLoadStatus = new SparseArrayCompat<>();
    /**
     * Holds the unfiltered items of every loaded page in arrival order. It is the data that
     * IDataInterface.filter receives.
     */
    private List<T> mLoadedData;
    private ContentAdapter<T> mContentAdapter;
    private View mFooterLoadingView;
    /**
     * The first visible position at the last idle scroll, used to tell the scroll direction.
     */
    private int mLastFirstVisibleItem;

    /**
     * The last page whose request succeeded, starting at 1. The next request is for mPageNumber +
     * 1.
     */
    private int mPageNumber;

    protected static final int PER_PAGE_LIMIT = 25;
    /**
     * With 25 rows in the adapter, a firstVisibleItem of 12 and 8 visible rows give 12 + 8 = 20 ≥
     * 25 - 5, so the next page is requested.
     */
    private static final int EAGER_LOAD_REMAINING_ITEM_THRESHOLD = 5;

    @BindView(R.id.paginated_list_lv_content)
    ListView contentListView;
    @BindView(R.id.listEmptyView)
    TextView mListEmptyView;

    /**
     * Held weakly so that the fragment does not keep its host alive. Callers check get() for null,
     * so no host simply disables filtering and the callbacks.
     */
    private WeakReference<IDataInterface<T>> mIDataInterfaceReference;

    public PaginatedListFragment() {
        mPageNumber = INITIAL_PAGE_NUM;
        mLoadedData = new ArrayList<>();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_paginated_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header and footer are added before any adapter is set, which older ListView versions
        // require.
        setContentView(contentListView);
        setupHeaderView();
        setupFooterView();
        setup();
        // The adapter outlives the view, so a recreated view reuses it and shows the loaded rows
        // without issuing a new request.
        if (mContentAdapter != null) {
            contentListView.setAdapter(mContentAdapter);
            mListEmptyView.setVisibility(mContentAdapter.isEmpty() ? View.VISIBLE : View.GONE);
            displayContentView();
        }
        // Issues a request only if page 1 has never been requested or its last request failed.
        executeLoadDataRequest();
    }

    @Override
    public void onDestroyView() {
        // Stopping the spice manager drops the listeners of the pages still loading, so they
        // count as failed and the next view requests them again.
        synchronized (PAGE_LOADING_LOCK) {
            for (int i = 0; i < mPageLoadStatus.size(); i++) {
                if (STATE_LOADING.equals(mPageLoadStatus.valueAt(i))) {
                    mPageLoadStatus.setValueAt(i, STATE_ERROR);
                }
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Fragment parentFragment = getParentFragment();
        // An Activity that implements the interface takes precedence over the parent fragment. The
        // cast is unchecked, so the item type is not verified.
        if (context instanceof IDataInterface) {
            mIDataInterfaceReference = new WeakReference<>((IDataInterface<T>) context);
        } else if (parentFragment instanceof IDataInterface) {
            mIDataInterfaceReference = new WeakReference<>((IDataInterface<T>) parentFragment);
        } else {
            // A reference to null rather than a null field lets every caller rely on get() alone.
            mIDataInterfaceReference = new WeakReference<>(null);
        }
    }

    @Override
    public void onRetry() {
        // Once the last page came back empty, a retry only shows the content again. If page 1 has
        // not loaded, the first-page request is repeated. Otherwise the next page is retried.
        if (isFinalPageLoaded()) {
            displayContentView();
        } else {
            if (mPageNumber == INITIAL_PAGE_NUM && !STATE_DONE.equals(mPageLoadStatus.get(INITIAL_PAGE_NUM))) {
                executeLoadDataRequest();
            } else {
                displayLoadingView();
                loadNextPage();
            }
        }
    }

    /**
     * The adapter is kept. It shows the new data once page 1 loads again.
     */
    private void resetData() {
        mPageNumber = INITIAL_PAGE_NUM;
        mPageLoadStatus.clear();
        mLoadedData.clear();
    }

    protected void reload() {
        resetData();
        executeLoadDataRequest();
    }

    // region Header methods
    /**
     * Инициализация заголовка
     */
    private void setupHeaderView() {
        // Если класс, наследник имеет заголовок - то ставим его
        View headerView = getHeaderView();
        if (headerView != null) {
            contentListView.addHeaderView(headerView, null, false);
        }
    }

    /**
     * Возвращаем заголовок списка
     * @return заголовок
     */
    protected abstract View getHeaderView();

    // endregion


    // region List Adapter methods
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When a header or footer is present, the parent's adapter wraps ContentAdapter and its
        // positions include the header row. A null item from an out-of-range position is ignored.
        Object o = parent.getAdapter().getItem(position);
        if (o != null) {
            onListItemClicked((T) o);
        }
    }

    /**
     * Abstract method for when a list item is clicked
     *
     * @param item {@code T} that was part of the data set
     */
    protected abstract void onListItemClicked(T item);

    /**
     * Called when the filtering or sorting has changed; re-filters the loaded data
     */
    public void onFilterOrSortingChanged() {

        IDataInterface<T> idi = mIDataInterfaceReference.get();
        if (idi != null) {
            // The host filters a copy, so it cannot change mLoadedData.
            List<T> copiedData = new ArrayList<>();
            if (mLoadedData != null) {
                for (T item : mLoadedData) {
                    copiedData.add(item);
                }
            }

            // The filter result is copied into a new list, which the adapter then owns.
            updateListView(new ArrayList<>(idi.filter(copiedData, getTotalResultCount())));
        }
    }
    // endregion

    protected abstract View getContentView(T item, int position, View convertView, ViewGroup parent);

    // region Request/Pagination Loading methods
    protected abstract int getTotalResultCount();

    private void setup() {
        contentListView.setOnItemClickListener(this);
        contentListView.setOnScrollListener(this);
    }

    private void setupFooterView() {
        // The footer is inflated without a parent, and only its progress view is shown or hidden
        // later.
        View layout = View.inflate(getContext(), R.layout.layout_footer_loading, null);
        if (layout != null) {
            mFooterLoadingView = layout.findViewById(R.id.footer_pb_loading);
            contentListView.addFooterView(layout, null, false);
        }
    }

    private void executeLoadDataRequest() {
        // Acts only while mPageNumber is still 1. After later pages have loaded, this method does
        // nothing.
        synchronized (PAGE_LOADING_LOCK) {
            // Load the very first page
            if (mPageNumber == INITIAL_PAGE_NUM) {
                // The status outlives the view, so a recreated view does not request page 1 again
                // after it has loaded.
                Integer status = mPageLoadStatus.get(INITIAL_PAGE_NUM);
                // Only load if the page was never requested or its last request failed
                if (status == null || status.equals(STATE_ERROR)) {
                    displayLoadingView();
                    loadPageNumber(INITIAL_PAGE_NUM, new DataLoadedRequestListener<T>(INITIAL_PAGE_NUM, this));
                    mPageLoadStatus.put(INITIAL_PAGE_NUM, STATE_LOADING);
                }
            }
        }
    }

    private void updateListView(List<T> data) {
        // The first result creates the adapter. Later results replace its data in place.
        if (mContentAdapter == null) {
            mContentAdapter = new ContentAdapter<>(data, this);
            contentListView.setAdapter(mContentAdapter);
        } else {
            mContentAdapter.swapData(data);
        }

        // Decided from the list being displayed, so a filter that removes every item shows the
        // empty view even when data has loaded.
        if (data == null || data.isEmpty()) {
            mListEmptyView.setVisibility(View.VISIBLE);
        } else {
            mListEmptyView.setVisibility(View.GONE);
        }
    }

    private void loadNextPage() {
        // For example, with mPageNumber 2 marked DONE and page 3 absent from the map, page 3 is
        // marked LOADING and requested. A page that is already loading, or a current page marked
        // FINAL_PAGE_DONE, stops the request.
        int nextPage = mPageNumber + 1;
        synchronized (PAGE_LOADING_LOCK) {
            Integer status = mPageLoadStatus.get(nextPage);
            Logger.debug(TAG, "Loading Page: " + nextPage + " Status: " + status);
            if ((status == null || status.equals(STATE_ERROR)) && mPageLoadStatus.get(mPageNumber).equals(STATE_DONE)) {
                // The footer spinner stays visible until the listener hides it on success or
                // failure.
                mFooterLoadingView.setVisibility(View.VISIBLE);
                mPageLoadStatus.put(nextPage, STATE_LOADING);
                loadPageNumber(nextPage, new DataLoadedRequestListener<T>(nextPage, this));
            }
        }
    }

    /**
     * Only the highest page's state counts. Returns false when no page has been requested yet.
     */
    private boolean isFinalPageLoaded() {
        int numStatusItems = mPageLoadStatus.size();
        int index = numStatusItems - 1;
        if (index >= 0) {
            Integer state = mPageLoadStatus.valueAt(index);
            return STATE_FINAL_PAGE_DONE.equals(state);
        } else {
            return false;
        }
    }

    /**
     * Redraws the visible rows without changing the data, for subclasses whose row rendering
     * depends on state outside the adapter.
     */
    protected void invalidateList() {
        if (contentListView != null) {
            contentListView.invalidate();
            contentListView.invalidateViews();
        }
    }

    protected abstract void loadPageNumber(int pageNumber, RequestListener<List<T>> requestListener);

    // endregion

    // region AbsListView.OnScrollListener methods
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Scroll-direction broadcasts are sent only under TabFragmentActivity, and only when
        // scrolling stops. The first visible position is compared with its value at the previous
        // stop.
        if (getActivity() instanceof TabFragmentActivity) {
            if (scrollState == SCROLL_STATE_IDLE) {
                int currentFirstVisibleItem = contentListView.getFirstVisiblePosition();
                if (mLastFirstVisibleItem < currentFirstVisibleItem) {
                    Logger.debug("SCROLLING DOWN", "TRUE");
                    Intent i = new Intent(AppConstants.INTENT_ACTION_SCHEDULE_SCROLL_DOWN);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(i);
                }

                if (mLastFirstVisibleItem > currentFirstVisibleItem) {
                    Logger.debug("SCROLLING UP", "TRUE");
                    Intent i = new Intent(AppConstants.INTENT_ACTION_SCHEDULE_SCROLL_UP);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(i);
                }
                mLastFirstVisibleItem = currentFirstVisibleItem;
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Does nothing while the list is empty or laid out without rows, before any data has
        // arrived, or after the final page.
        if (visibleItemCount == 0) {
            return;
        }

        if (mContentAdapter == null) {
            return;
        }

        if (isFinalPageLoaded()) {
            return;
        }

        if ((visibleItemCount + firstVisibleItem) >= (mContentAdapter.getCount() - EAGER_LOAD_REMAINING_ITEM_THRESHOLD)) {
            loadNextPage();
        }
    }

    // endregion

    private static final class ContentAdapter<T extends Parcelable> extends BaseAdapter {

        /**
         * Holds the list passed to it rather than a copy. When there is no host, this is
         * mLoadedData itself.
         */
        private List<T> mItems;

        private WeakReference<PaginatedListFragment<T>> mReference;

        public ContentAdapter(List<T> items, PaginatedListFragment<T> instance) {
            mItems = items;
            if (mItems == null) {
                mItems = new ArrayList<>();
            }
            mReference = new WeakReference<>(instance);
        }

        /**
         * Null or empty data clears the current list in place. Any other list replaces the
         * reference.
         */
        public void swapData(List<T> data) {
            if (data == null || data.isEmpty()) {
                mItems.clear();
                notifyDataSetChanged();
                return;
            }
            mItems = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public T getItem(int position) {
            // Positions past the end return null, which onItemClick skips.
            if (position < mItems.size()) {
                return mItems.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PaginatedListFragment<T> parentContext = mReference.get();
            View contentView = null;
            if (parentContext != null) {
                // Rows are built by the subclass through getContentView. The fragment is held
                // weakly, so the adapter does not keep it alive.
                contentView = parentContext.getContentView(getItem(position), position, convertView, parent);
            }
            return contentView;
        }
    }

    /**
     * One listener per request. It carries the page number that its callbacks write into the
     * fragment's state.
     */
    private static final class DataLoadedRequestListener<T extends Parcelable> implements RequestListener<List<T>> {

        private int mPageNumber;
        private WeakReference<PaginatedListFragment<T>> mReference;

        public DataLoadedRequestListener(int pageNumber, PaginatedListFragment<T> instance) {
            mPageNumber = pageNumber;
            mReference = new WeakReference<>(instance);
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            PaginatedListFragment<T> instance = mReference.get();
            if (instance != null) {
                synchronized (instance.PAGE_LOADING_LOCK) {
                    instance.mPageLoadStatus.put(mPageNumber, STATE_ERROR);
                    instance.mFooterLoadingView.setVisibility(View.GONE);
                }

                IDataInterface<T> idi = instance.mIDataInterfaceReference.get();
                if (idi != null) {
                    idi.onPageLoaded(mPageNumber, spiceException);
                }
                instance.displayErrorView();
            }
        }

        @Override
        public void onRequestSuccess(List<T> data) {
            PaginatedListFragment<T> instance = mReference.get();
            if (instance != null) {
                IDataInterface<T> idi = instance.mIDataInterfaceReference.get();
                if (data != null) {
                    synchronized (instance.PAGE_LOADING_LOCK) {
                        // An empty page is still a completed load. It becomes the final page, and
                        // onScroll stops asking for more.
                        if (data.isEmpty()) {
                            instance.mPageLoadStatus.put(mPageNumber, STATE_FINAL_PAGE_DONE);
                        } else {
                            instance.mPageLoadStatus.put(mPageNumber, STATE_DONE);
                        }
                        instance.mFooterLoadingView.setVisibility(View.GONE);
                    }

                    instance.mLoadedData.addAll(data);

                    // Takes the number of this listener's page, so after page 3 succeeds the next
                    // scroll asks for page 4.
                    instance.mPageNumber = mPageNumber;

                    if (idi != null) {
                        // The whole accumulated list is filtered again on every page, together
                        // with the subclass's total count.
                        instance.updateListView(new ArrayList<>(idi.filter(instance.mLoadedData, instance.getTotalResultCount())));
                    } else {
                        instance.updateListView(instance.mLoadedData);
                    }

                    if (idi != null) {
                        idi.onPageLoaded(mPageNumber, null);
                    }
                    instance.displayContentView();
                } else {
                    // A null result is treated as a failure, and the host receives a plain
                    // Exception.
                    synchronized (instance.PAGE_LOADING_LOCK) {
                        instance.mPageLoadStatus.put(mPageNumber, STATE_ERROR);
                        instance.mFooterLoadingView.setVisibility(View.GONE);
                    }
                    if (idi != null) {
                        idi.onPageLoaded(mPageNumber, new Exception());
                    }
                    instance.displayErrorView();
                }
            }
        }
    }
}
