/*
 * Loads thumbnails for the rows of an AbsListView in the background and caches them in an LruCache
 * keyed by row position. The constructor installs its own scroll listener on the list. While the
 * user scrolls, pending tasks are cancelled; once the list is idle, each visible row with no
 * cached bitmap gets an AsyncLoadImageTask, and the first onScroll that reports visible rows
 * starts the initial load. A task decodes according to the row's DataWrapper type, caches the
 * result, and sets it on the ImageView whose tag equals the row's Integer position. Every scroll
 * recycles cached bitmaps for rows outside the visible range.
 */
package com.ixsavo.romote.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.widget.AbsListView;
import android.widget.ImageView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 多张bitmap的异步加载
 */
public class LocalListImageLoader {
    /**
     * The last visible range reported by onScroll, reused when scrolling stops because
     * onScrollStateChanged gets no range.
     */
    private int mFirstVisibleItem;
    private int mVisibleItemCount;
    /**
     * Makes the automatic first load happen only once; after that, loads start only when scrolling
     * stops.
     */
    private boolean isFirstEnter = true;
    private LruCache<Integer, Bitmap> mLruCache;
    /**
     * Holds tasks that have not yet finished or been cancelled, so cancelAllTasks and release can
     * reach them.
     */
    private Set<AsyncLoadImageTask> taskCollection;
    private AbsListView mAbsListView;
    private List<DataWrapper> mDataWrappers;

    public LocalListImageLoader(AbsListView absListView, List<DataWrapper> data) {
        mAbsListView = absListView;
        mAbsListView.setOnScrollListener(new ScrollListenerImpl());//绑定滚动监听器
        mDataWrappers = data;
        // The cache budget is one eighth of the maximum heap in bytes; for example, a 256 MB heap
        // allows 32 MB of bitmaps.
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int cacheSize = maxMemory / 8;
        taskCollection = new HashSet<>();
        mLruCache = new LruCache<Integer, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(Integer key, Bitmap value) {
                // Counting bytes here makes cacheSize a byte budget rather than an entry count.
                return value.getByteCount();
            }
        };
    }

    /**
     * 设置图片，如果本地缓存有，则直接显示，否则显示默认背景
     */
    public void setImageForImageView(int pos, ImageView imageView, int def) {
        // Called when a row is bound. A cache hit shows the bitmap; on a miss, def is shown only
        // when positive, otherwise the view keeps its current image.
        Bitmap bitmap = getBitmapFromLruCache(pos);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            if (def > 0)
                imageView.setImageResource(def);
        }
    }

    /**
     * 从LruCache中获取一张图片，如果不存在就返回null
     */
    private Bitmap getBitmapFromLruCache(int key) {
        return mLruCache.get(key);
    }


    /**
     * 往LruCache中添加一张图片
     */
    private void addBitmapToLruCache(int key, Bitmap bitmap) {
        // Keeps the first bitmap stored for a position; a later decode for the same position is
        // not cached.
        if (getBitmapFromLruCache(key) == null) {
            mLruCache.put(key, bitmap);
        }

    }

    /**
     * 加载显示的列表
     */
    private void loadBitmaps(int firstVisibleItem, int visibleItemCount) {
        try {
            // Covers positions from firstVisibleItem up to, but not including, firstVisibleItem +
            // visibleItemCount.
            for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
                //如果缓存里不存在需要的bitmap，则后台任务进行异步加载
                if (getBitmapFromLruCache(i) == null) {
                    AsyncLoadImageTask task = new AsyncLoadImageTask();
                    taskCollection.add(task);
                    task.execute(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步加载图片的后台任务
     */
    private class AsyncLoadImageTask extends AsyncTask<Integer, Void, Bitmap> {
        /**
         * Saved from the worker thread so that onPostExecute can find the row's view by tag.
         */
        int position;

        @Override
        protected Bitmap doInBackground(Integer... params) {
            Bitmap bitmap = null;
            position = params[0];
            DataWrapper wrapper = mDataWrappers.get(position);
            if (wrapper != null) {
                // Types 1, 2 and 3 select image, video and audio decoding; any other type yields
                // null.
                if (wrapper.type == 1) {
                    // Images and video are fitted to 120x120, while audio uses the 400x400 small
                    // album-art target.
                    bitmap = ImageUtils.getBitmapFromPath(wrapper.path, 120, 120);
                } else if (wrapper.type == 2) {
                    bitmap = ImageUtils.getVideoCoverImage(wrapper.path, 120, 120);
                } else if (wrapper.type == 3) {
                    bitmap = ImageUtils.getAudioImage(wrapper.albumId);
                }

                if (bitmap != null) {
                    // The bitmap is cached on the worker thread, so it stays available even if no
                    // view shows it.
                    addBitmapToLruCache(params[0], bitmap);
                }
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            //根据Tag找到相应的imageview控件
            ImageView imageView = (ImageView) mAbsListView.findViewWithTag(position);
            if (imageView != null && bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
            taskCollection.remove(this);
        }

        @Override
        protected void onCancelled(Bitmap bitmap) {
            // A cancelled task gets this call instead of onPostExecute, so it must remove itself
            // here.
            taskCollection.remove(this);
        }
    }

    /**
     * 取消所有正在下载或等待下载的任务
     */
    private void cancelAllTasks() {
        if (taskCollection != null) {
            for (AsyncLoadImageTask task : taskCollection) {
                // cancel(false) does not interrupt a decode already running; that decode still
                // finishes and caches its bitmap.
                task.cancel(false);
            }
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Cancels the tasks without interrupting them, then recycles every cached bitmap for the
        // current data positions.
        if (taskCollection != null) {
            for (AsyncLoadImageTask task : taskCollection) {
                task.cancel(false);
            }
        }

        // Only keys from 0 to size-1 are recycled. The cache is emptied, not dropped, so a decode
        // task still running can finish.
        if (mDataWrappers != null) {
            int size = mDataWrappers.size();
            for (int i = 0; i < size; i++) {
                Bitmap bitmap = mLruCache.get(i);
                if (bitmap != null) {
                    mLruCache.remove(i);
                    bitmap.recycle();
                }
            }
        }

        // Drops any entries left over, such as keys at or beyond the data size, without recycling
        // them.
        mLruCache.evictAll();
    }

    /**
     * 回收范围内的图片资源
     *
     * @param begin 开始位置（包括）
     * @param end   结束位置（不包括）
     */
    private void recycleBitmapCaches(int begin, int end) {
        // end is exclusive, so an empty or reversed range does nothing.
        for (int i = begin; i < end; i++) {
            Bitmap bitmap = mLruCache.get(i);
            if (bitmap != null) {
                mLruCache.remove(i);
                bitmap.recycle();
            }
        }
    }

    /**
     * 内部滚动监听器实现类
     */
    private class ScrollListenerImpl implements AbsListView.OnScrollListener {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            mFirstVisibleItem = firstVisibleItem;
            mVisibleItemCount = visibleItemCount;
            // The list sends no scroll-state change until the user scrolls, so the first visible
            // rows are loaded from here.
            if (isFirstEnter) {
                if (visibleItemCount > 0) {
                    loadBitmaps(firstVisibleItem, visibleItemCount);
                    isFirstEnter = false;
                }
            }
            //优化内存：回收不需要显示的图片
            recycleBitmapCaches(0, firstVisibleItem);
            recycleBitmapCaches(firstVisibleItem + visibleItemCount, totalItemCount);
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Idle starts loads for the last reported range; touch scrolling and flinging cancel
            // pending tasks.
            if (scrollState == SCROLL_STATE_IDLE) {
                loadBitmaps(mFirstVisibleItem, mVisibleItemCount);
            } else {
                cancelAllTasks();
            }
        }
    }

    /**
     * Describes one row's media: path is used for images and video, and albumId for audio.
     */
    public static class DataWrapper {
        public long albumId;
        public String path;
        public int type;//1-图片，2-视频，3-音频
    }
}
