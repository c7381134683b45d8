package com.dralatec.makelearn.utils.download;

import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.dralatec.makelearn.EventBus.EventBusBean;
import com.dralatec.makelearn.model.bean.DownLoadInfo;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import org.greenrobot.eventbus.EventBus;

/**
 * 开始离线视频下载：新增单个任务，或继续数据库里所有未完成的任务。
 * 任务登记到 TasksManager，离线缓存页打开时行视图会挂到任务上显示进度。
 */
public class DownLoadUrlUtil {

    private static final String TAG = "DownLoadUrlUtil";

    private final static class HolderClass {
        private final static DownLoadUrlUtil INSTANCE = new DownLoadUrlUtil();
    }

    public static DownLoadUrlUtil getImpl() {
        return HolderClass.INSTANCE;
    }

    private DownLoadUrlUtil() {
    }

    /**
     * 添加并开始一个视频下载；name 为视频名，lessonName 为课程名，periodName 为课时名
     */
    public void addOneTask(DownLoadInfo info) {
        TasksManagerModel model = TasksManager.getImpl().addTask(info.getLink(), info.getName(),
                info.getLessonName(), info.getPeriodName(), info.getTaskName(), info.getImg());
        if (model == null) {
            Log.i(TAG, "addOneTask: no task for " + info.getLink());
            return;
        }
        start(model);
        EventBus.getDefault().post(new EventBusBean(10004));
    }

    /**
     * 继续所有未下载完成的任务
     */
    public void addAllTask() {
        // every task in the database: DownLoadActivity's tabs leave TasksManager's list filtered
        for (TasksManagerModel model : new TasksManagerDBController().getAllTasks()) {
            if (!TasksManager.getImpl().isDownloaded(TasksManager.getImpl().getStatus(model.getId(), model.getPath()))) {
                start(model);
            }
        }
    }

    private void start(TasksManagerModel model) {
        BaseDownloadTask task = FileDownloader.getImpl().create(model.getUrl())
                .setPath(model.getPath())
                .setCallbackProgressTimes(100)
                .setListener(mListener);
        TasksManager.getImpl().addTaskForViewHolder(task);
        task.start();
    }

    /**
     * The row holder that TasksManager.updateViewHolder attached, if it still shows this task.
     */
    private TaskItemAdapter.TaskItemViewHolder checkCurrentHolder(BaseDownloadTask task) {
        if (!(task.getTag() instanceof TaskItemAdapter.TaskItemViewHolder)) {
            return null;
        }
        TaskItemAdapter.TaskItemViewHolder holder = (TaskItemAdapter.TaskItemViewHolder) task.getTag();
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION || position >= TasksManager.getImpl().getTaskCounts()
                || TasksManager.getImpl().get(position).getId() != task.getId()) {
            return null;
        }
        return holder;
    }

    private FileDownloadSampleListener mListener = new FileDownloadSampleListener() {

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            TaskItemAdapter.TaskItemViewHolder holder = checkCurrentHolder(task);
            if (holder != null) {
                holder.updateDownloading(FileDownloadStatus.pending, soFarBytes, totalBytes);
            }
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            TaskItemAdapter.TaskItemViewHolder holder = checkCurrentHolder(task);
            if (holder != null) {
                holder.updateDownloading(FileDownloadStatus.progress, soFarBytes, totalBytes);
            }
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            TasksManager.getImpl().removeTaskForViewHolder(task.getId());
            TaskItemAdapter.TaskItemViewHolder holder = checkCurrentHolder(task);
            if (holder != null) {
                holder.updateNotDownloaded(FileDownloadStatus.paused, soFarBytes, totalBytes);
            }
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            Log.i(TAG, "error: " + e);
            TasksManager.getImpl().removeTaskForViewHolder(task.getId());
            TaskItemAdapter.TaskItemViewHolder holder = checkCurrentHolder(task);
            if (holder != null) {
                holder.updateNotDownloaded(FileDownloadStatus.error, task.getLargeFileSoFarBytes(), task.getLargeFileTotalBytes());
            }
            EventBusBean busBean = new EventBusBean(10008);
            busBean.setMessage("下载失败，请检查网络后重试");
            EventBus.getDefault().post(busBean);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            TasksManager.getImpl().removeTaskForViewHolder(task.getId());
            TaskItemAdapter.TaskItemViewHolder holder = checkCurrentHolder(task);
            if (holder != null) {
                holder.updateDownloaded();
            }
            EventBus.getDefault().post(new EventBusBean(10004));
        }
    };
}
