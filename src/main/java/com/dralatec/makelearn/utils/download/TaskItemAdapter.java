/*
 * Binds each download task held by TasksManager to a row with a name, course line, cover image,
 * progress bar, status text and action button, and keeps the row in step with taps and
 * FileDownloader callbacks. A tap on the action button creates a task that uses the one shared
 * listener and passes the holder to TasksManager.updateViewHolder. Each callback then reads the
 * task's tag as a holder and ignores it if that holder is now bound to a different id. The
 * isSelect flag decides what row taps do: toggle a model's selection, or nothing, which leaves
 * pausing and starting to the action button. Binding uses the live status when the download
 * service is ready and falls back to checking files on disk.
 */
package com.dralatec.makelearn.utils.download;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.R;
import com.dralatec.makelearn.activity.DownLoadActivity;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Locale;

/**
 * 离线缓存列表：每行一个下载任务（TasksManager 里的当前列表），显示进度，可暂停 / 继续；
 * 删除模式（setSelect(true)）下点击行勾选，勾选数变化时发 10009，下载完成发 10004 让页面重新筛选，
 * 下载失败发 10008 提示。
 */
public class TaskItemAdapter extends RecyclerView.Adapter<TaskItemAdapter.TaskItemViewHolder> {

    private static final String TAG = "TaskItemAdapter";

    /**
     * Used here only as the lifecycle context for Glide cover-image loads.
     */
    private final DownLoadActivity mActivity;
    // 是否处于删除选择模式
    private boolean isSelect = false;

    public TaskItemAdapter(DownLoadActivity activity) {
        this.mActivity = activity;
    }

    /**
     * Nothing is refreshed here, so callers must rebind the list after changing the mode; rows
     * already bound keep their checkbox and button visibility until onBindViewHolder runs again.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * One listener is shared by every task started from this adapter, so no per-row listener
     * objects are created.
     */
    private FileDownloadSampleListener taskDownloadListener = new FileDownloadSampleListener() {

        // Returns null when the tag is missing or the holder was recycled for another id. For
        // example, if task 7 reports progress after its row was rebound to task 9, the ids differ
        // and the stale callback does not repaint task 9's row.
        private TaskItemViewHolder checkCurrentHolder(final BaseDownloadTask task) {
            final TaskItemViewHolder tag = (TaskItemViewHolder) task.getTag();
            if (tag == null || tag.id != task.getId()) {
                return null;
            }
            return tag;
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.pending(task, soFarBytes, totalBytes);
            final TaskItemViewHolder tag = checkCurrentHolder(task);
            if (tag == null) {
                return;
            }
            tag.updateDownloading(FileDownloadStatus.pending, soFarBytes, totalBytes);
        }

        @Override
        protected void started(BaseDownloadTask task) {
            super.started(task);
            final TaskItemViewHolder tag = checkCurrentHolder(task);
            if (tag == null) {
                return;
            }
            // Only the status text changes; the progress bar and the holder's flags keep whatever
            // pending or an earlier bind set.
            tag.taskStatusTv.setText("开始下载");
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            super.connected(task, etag, isContinue, soFarBytes, totalBytes);
            final TaskItemViewHolder tag = checkCurrentHolder(task);
            if (tag == null) {
                return;
            }
            tag.updateDownloading(FileDownloadStatus.connected, soFarBytes, totalBytes);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            final TaskItemViewHolder tag = checkCurrentHolder(task);
            if (tag == null) {
                return;
            }
            tag.updateDownloading(FileDownloadStatus.progress, soFarBytes, totalBytes);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            super.error(task, e);
            Log.i(TAG, "error: " + e);
            // The task is passed to removeTaskForViewHolder before the row check, so this happens
            // even when no row is bound.
            TasksManager.getImpl().removeTaskForViewHolder(task.getId());
            final TaskItemViewHolder tag = checkCurrentHolder(task);
            if (tag != null) {
                // This callback gets no byte counts as arguments, so the task's own large-file
                // counters fill the progress bar.
                tag.updateNotDownloaded(FileDownloadStatus.error, task.getLargeFileSoFarBytes(), task.getLargeFileTotalBytes());
            }
            // The failure event is posted whether or not a row is visible, so the page can still
            // show the message.
            EventBusBean busBean = new EventBusBean(10008);
            busBean.setMessage("下载失败，请检查网络后重试");
            EventBus.getDefault().post(busBean);
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.paused(task, soFarBytes, totalBytes);
            // As with error and completed, the task is removed from TasksManager first, whether or
            // not a row is bound.
            TasksManager.getImpl().removeTaskForViewHolder(task.getId());
            final TaskItemViewHolder tag = checkCurrentHolder(task);
            if (tag == null) {
                return;
            }
            tag.updateNotDownloaded(FileDownloadStatus.paused, soFarBytes, totalBytes);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            super.completed(task);
            // The completion event below is also posted without a bound row, so the page's lists
            // update even when this row is off screen.
            TasksManager.getImpl().removeTaskForViewHolder(task.getId());
            final TaskItemViewHolder tag = checkCurrentHolder(task);
            if (tag != null) {
                tag.updateDownloaded();
            }
            // 已完成的任务要从"缓存中"移到"已缓存"
            EventBus.getDefault().post(new EventBusBean(10004));
        }
    };

    /**
     * Attached to both the whole row and the action button; each carries its holder as a tag, set
     * in onBindViewHolder.
     */
    private View.OnClickListener taskActionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() == null) {
                return;
            }
            TaskItemViewHolder holder = (TaskItemViewHolder) v.getTag();
            // NO_POSITION means the row is being removed or has not been laid out yet, so the tap
            // is dropped.
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (isSelect) {
                // 删除模式：点击整行切换勾选
                boolean checked = !TasksManager.getImpl().get(position).isSelection();
                TasksManager.getImpl().setSelect(position, checked);
                holder.taskSelectCb.setChecked(checked);
                EventBus.getDefault().post(new EventBusBean(10009));
                return;
            }
            if (v == holder.itemView) {
                // 普通模式下只有右侧按钮控制下载
                return;
            }
            // The flags hold the row's last painted state, so a tap follows what the user sees. It
            // pauses while downloading, starts or resumes when not downloaded, and does nothing
            // once the download is finished.
            if (holder.isDownloading) {
                // 暂停
                FileDownloader.getImpl().pause(holder.id);
            } else if (!holder.isDownloaded) {
                // 开始 / 继续下载
                final TasksManagerModel model = TasksManager.getImpl().get(position);
                // setCallbackProgressTimes(100) limits a download to about a hundred progress
                // callbacks, which bounds how often progress() repaints the row.
                final BaseDownloadTask task = FileDownloader.getImpl().create(model.getUrl())
                        .setPath(model.getPath())
                        .setCallbackProgressTimes(100)
                        .setListener(taskDownloadListener);
                // The task is registered and the holder linked before start(), so both are in
                // place by the time callbacks begin.
                TasksManager.getImpl().addTaskForViewHolder(task);
                TasksManager.getImpl().updateViewHolder(holder.id, holder);
                task.start();
            }
        }
    };

    @Override
    public TaskItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout params are resolved.
        TaskItemViewHolder holder = new TaskItemViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_task, parent, false));
        // Click listeners are set once per created holder; binding only refreshes the tags they
        // read.
        holder.itemView.setOnClickListener(taskActionOnClickListener);
        holder.taskActionTv.setOnClickListener(taskActionOnClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(TaskItemViewHolder holder, int position) {
        final TasksManagerModel model = TasksManager.getImpl().get(position);

        // The id must be set before updateViewHolder and before any callback check, so callbacks
        // for the row's previous task are rejected by checkCurrentHolder.
        holder.update(model.getId());
        holder.itemView.setTag(holder);
        holder.taskActionTv.setTag(holder);
        // Falls back to name when taskName is null or empty.
        holder.taskNameTv.setText(TextUtils.isEmpty(model.getTaskName()) ? model.getName() : model.getTaskName());
        // Course and lesson are joined by two spaces. For example, course "Math" with lesson "L1"
        // gives "Math  L1", while a null course with that lesson gives "  L1".
        holder.taskCourseTv.setText((model.getCourseName() == null ? "" : model.getCourseName())
                + (TextUtils.isEmpty(model.getLessonName()) ? "" : "  " + model.getLessonName()));
        Glide.with(mActivity).load(model.getImageUrl()).centerCrop().into(holder.taskImageIv);

        // Checkbox and action button are exclusive: selection mode shows only the checkbox, and
        // normal mode only the button.
        holder.taskSelectCb.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        holder.taskSelectCb.setChecked(model.isSelection());
        holder.taskActionTv.setVisibility(isSelect ? View.GONE : View.VISIBLE);

        // 下载中的任务把回调对应到这一行
        TasksManager.getImpl().updateViewHolder(holder.id, holder);

        // Branch order matters. Active states come first because their file may not exist yet. A
        // missing final file and missing temp file then force the not-downloaded look, even when
        // the status reports completion. Only after that are completed, progress and other states
        // told apart.
        if (TasksManager.getImpl().isReady()) {
            final int status = TasksManager.getImpl().getStatus(model.getId(), model.getPath());
            if (status == FileDownloadStatus.pending || status == FileDownloadStatus.started
                    || status == FileDownloadStatus.connected) {
                // 已开始但还没有进度
                holder.updateDownloading(status, TasksManager.getImpl().getSoFar(model.getId()),
                        TasksManager.getImpl().getTotal(model.getId()));
            } else if (!new File(model.getPath()).exists()
                    && !new File(FileDownloadUtils.getTempPath(model.getPath())).exists()) {
                // 文件不存在（从未下载或已被删除）
                holder.updateNotDownloaded(status, 0, 0);
            } else if (TasksManager.getImpl().isDownloaded(status)) {
                // Reached only when the final file or its temp file exists and the status counts
                // as downloaded.
                holder.updateDownloaded();
            } else if (status == FileDownloadStatus.progress) {
                holder.updateDownloading(status, TasksManager.getImpl().getSoFar(model.getId()),
                        TasksManager.getImpl().getTotal(model.getId()));
            } else {
                // 暂停或出错
                holder.updateNotDownloaded(status, TasksManager.getImpl().getSoFar(model.getId()),
                        TasksManager.getImpl().getTotal(model.getId()));
            }
        } else {
            // 下载服务还没连上，连上后页面会刷新
            holder.taskStatusTv.setText("加载中...");
            // The button stays disabled until a later bind reaches one of the update methods, and
            // those set its enabled state again.
            holder.taskActionTv.setEnabled(false);
        }
    }

    @Override
    public int getItemCount() {
        // The count and get(position) both come from TasksManager, so positions here index the
        // same list the click handler reads.
        return TasksManager.getImpl().getTaskCounts();
    }

    /**
     * Holds a row's views, the task id it is bound to, and the two flags that the click handler
     * reads to choose between pause and start.
     */
    public static class TaskItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * 下载任务 id
         */
        private int id;
        /**
         * Each update method sets both flags together, so they are never true at the same time.
         */
        private boolean isDownloading;
        private boolean isDownloaded;

        private final CheckBox taskSelectCb;
        private final ImageView taskImageIv;
        private final TextView taskNameTv;
        private final TextView taskCourseTv;
        private final ProgressBar taskPb;
        private final TextView taskStatusTv;
        private final TextView taskActionTv;

        TaskItemViewHolder(View row) {
            super(row);
            taskSelectCb = (CheckBox) row.findViewById(R.id.cb_task_select);
            taskImageIv = (ImageView) row.findViewById(R.id.iv_task_image);
            taskNameTv = (TextView) row.findViewById(R.id.tv_task_name);
            taskCourseTv = (TextView) row.findViewById(R.id.tv_task_course);
            taskPb = (ProgressBar) row.findViewById(R.id.pb_task);
            taskStatusTv = (TextView) row.findViewById(R.id.tv_task_status);
            taskActionTv = (TextView) row.findViewById(R.id.tv_task_action);
        }

        void update(final int id) {
            this.id = id;
        }

        /**
         * Max 1 with progress 1 shows a full bar without needing byte counts, and disabling the
         * button makes taps on it do nothing.
         */
        void updateDownloaded() {
            isDownloading = false;
            isDownloaded = true;
            taskPb.setMax(1);
            taskPb.setProgress(1);
            taskStatusTv.setText("已下载");
            taskActionTv.setText("");
            taskActionTv.setEnabled(false);
        }

        /**
         * Progress is a percentage of bytes. For example, 3 MB of 12 MB gives 0.25, shown as 25
         * out of 100. If either count is unknown or zero, the bar is empty.
         */
        void updateNotDownloaded(final int status, final long sofar, final long total) {
            isDownloading = false;
            isDownloaded = false;
            if (sofar > 0 && total > 0) {
                final float percent = sofar / (float) total;
                taskPb.setMax(100);
                taskPb.setProgress((int) (percent * 100));
            } else {
                taskPb.setMax(1);
                taskPb.setProgress(0);
            }
            switch (status) {
                case FileDownloadStatus.error:
                    taskStatusTv.setText("下载失败");
                    break;
                case FileDownloadStatus.paused:
                    taskStatusTv.setText("已暂停  " + formatSize(sofar, total));
                    break;
                // Any other status, such as an unknown one on a fresh bind, shows the paused text
                // when some bytes exist and the not-downloaded text otherwise.
                default:
                    taskStatusTv.setText(sofar > 0 ? "已暂停  " + formatSize(sofar, total) : "未下载");
                    break;
            }
            // The label reads resume when bytes already exist and download otherwise, matching the
            // status text above.
            taskActionTv.setText(sofar > 0 ? "继续" : "下载");
            taskActionTv.setEnabled(true);
        }

        /**
         * Only total must be positive here; a sofar of 0 simply shows 0 percent.
         */
        void updateDownloading(final int status, final long sofar, final long total) {
            isDownloading = true;
            isDownloaded = false;
            if (total > 0) {
                final float percent = sofar / (float) total;
                taskPb.setMax(100);
                taskPb.setProgress((int) (percent * 100));
            } else {
                taskPb.setMax(1);
                taskPb.setProgress(0);
            }
            switch (status) {
                case FileDownloadStatus.pending:
                    taskStatusTv.setText("等待下载");
                    break;
                case FileDownloadStatus.started:
                    taskStatusTv.setText("开始下载");
                    break;
                case FileDownloadStatus.connected:
                    taskStatusTv.setText("连接成功");
                    break;
                // The progress status and any unlisted status show the byte sizes.
                default:
                    taskStatusTv.setText("下载中  " + formatSize(sofar, total));
                    break;
            }
            taskActionTv.setText("暂停");
            taskActionTv.setEnabled(true);
        }

        /**
         * Converts bytes to megabytes with two decimals. For example, 1572864 and 3145728 give
         * "1.50M/3.00M". The default locale may print a comma as the decimal separator.
         */
        private static String formatSize(long sofar, long total) {
            return String.format(Locale.getDefault(), "%.2fM/%.2fM",
                    sofar / 1024f / 1024f, total / 1024f / 1024f);
        }
    }
}
