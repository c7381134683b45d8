/*
 * Keeps the app's list of download tasks in memory, loaded from the task database when the
 * singleton is first built, and links it to the FileDownloader service. Screens add tasks by URL,
 * query status and progress by task id, and toggle selection flags before bulk deletes. A second
 * map from task id to running BaseDownloadTask lets an adapter attach its view holder as the task
 * tag. onCreate binds the service and registers a connection listener. onDestroy removes that
 * listener and clears the running-task map.
 */
package com.dralatec.makelearn.utils.download;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.dralatec.makelearn.MakeLearnApplication;
import com.dralatec.makelearn.activity.DownLoadActivity;
import com.dralatec.makelearn.utils.DataCleanUtil;
import com.dralatec.makelearn.utils.FileSizeUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

public class TasksManager {


    /**
     * Running tasks keyed by downloader id, separate from modelList, which holds persisted models.
     */
    private SparseArray<BaseDownloadTask> taskSparseArray = new SparseArray<>();

    private static final String TAG = "TasksManager";

    private TasksManagerDBController dbController;

    /**
     * Ordered as the database controller returns it. Positions used by get and setSelect index
     * into this list.
     */
    List<TasksManagerModel> modelList;

    /**
     * The holder class is only initialised on the first getImpl call, so the database is first
     * read then, and class initialisation makes that single construction thread-safe.
     */
    private final static class HolderClass {
        private final static TasksManager INSTANCE = new TasksManager();
    }

    public static TasksManager getImpl() {
        return HolderClass.INSTANCE;
    }



    /**
     * Both binding and listener registration happen only while the service is disconnected; if it
     * is already connected, no listener is added.
     */
    public void onCreate(final WeakReference<DownLoadActivity> activityWeakReference){
        if (!FileDownloader.getImpl().isServiceConnected()) {
            FileDownloader.getImpl().bindService();
            registerServiceConnectionListener(activityWeakReference);
        }
    }

    private FileDownloadConnectListener listener;

    /**
     * Loads every stored task up front so getTaskCounts and get work before any download starts.
     */
    private TasksManager() {
        dbController = new TasksManagerDBController();
        modelList = dbController.getAllTasks();
        Log.i(TAG, "getTaskCountsTTT: " + modelList.size());
    }

    void addTaskForViewHolder(final BaseDownloadTask task) {
        taskSparseArray.put(task.getId(), task);
    }

    BaseDownloadTask getTaskForViewHolder(int id) {
        BaseDownloadTask task = taskSparseArray.get(id);
        return task;
    }

    void removeTaskForViewHolder(final int id) {
        taskSparseArray.remove(id);
    }

    /**
     * Returns early when the id has no running task, so a holder is only bound to a task added
     * through addTaskForViewHolder.
     */
    void updateViewHolder(final int id, final TaskItemAdapter.TaskItemViewHolder holder) {
        final BaseDownloadTask task = taskSparseArray.get(id);
        if (task == null) {
            Log.i(TAG, "`: 有空的task");
            return;
        }

        task.setTag(holder);
    }

    private void releaseTask() {
        taskSparseArray.clear();
    }

    /**
     * Any earlier listener is removed first so repeated calls leave at most one registered. The
     * activity is held weakly so the listener never keeps it alive, and both callbacks just ask it
     * to refresh.
     */
    private void registerServiceConnectionListener(final WeakReference<DownLoadActivity> activityWeakReference) {
        if (listener != null) {
            FileDownloader.getImpl().removeServiceConnectListener(listener);
        }

        listener = new FileDownloadConnectListener() {

            @Override
            public void connected() {
                if (activityWeakReference == null || activityWeakReference.get() == null) {
                    return;
                }

                ((DownLoadActivity) activityWeakReference.get()).postNotifyDataChanged();
            }

            @Override
            public void disconnected() {
                if (activityWeakReference == null || activityWeakReference.get() == null) {
                    return;
                }

                ((DownLoadActivity) activityWeakReference.get()).postNotifyDataChanged();
            }
        };

        FileDownloader.getImpl().addServiceConnectListener(listener);
    }

    private void unregisterServiceConnectionListener() {
        FileDownloader.getImpl().removeServiceConnectListener(listener);
        listener = null;
    }

    public void onDestroy() {
        unregisterServiceConnectionListener();
        releaseTask();
    }

    boolean isReady() {
        return FileDownloader.getImpl().isServiceConnected();
    }

    TasksManagerModel get(int position) {
        return modelList.get(position);
    }

    /**
     * Linear scan, returning null when no model has the id.
     */
    TasksManagerModel getById(final int id) {
        for (TasksManagerModel model : modelList) {
            if (model.getId() == id) {
                return model;
            }
        }

        return null;
    }

    boolean isDownloaded(int status) {
        // -3 is the downloader's "completed" status
        return status == -3;
    }

    int getStatus(int id, String path) {
        return FileDownloader.getImpl().getStatus(id, path);
    }

    long getTotal(int id) {
        return FileDownloader.getImpl().getTotal(id);
    }

    long getSoFar(int id) {
        return FileDownloader.getImpl().getSoFar(id);
    }

    public int getTaskCounts() {
        return modelList.size();
    }

    TasksManagerModel addTask(final String url, final String VideoName, final String courseName, final String lessonName, final String taskName, final String imageUrl) {
        // The id is derived from the URL plus the path built from it, and is passed on as a
        // string, so the other overload must parse it back to an int.
        String idA = FileDownloadUtils.generateId(url, createPath(url)) + "";
        final String path = createPath(url);



        return addTask(idA, url, path, VideoName, courseName, lessonName, taskName, imageUrl);
    }

    /**
     * An id already in modelList returns the existing model without a database insert. A failed
     * insert returns null and leaves the list unchanged. A non-numeric id makes Integer.parseInt
     * throw NumberFormatException.
     */
    TasksManagerModel addTask(final String id, final String url,
                                      final String path, final String VideoName, final String courseName, final String lessonName, final String taskName, final String imageUrl) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return null;
        }

        TasksManagerModel model = getById(Integer.parseInt(id));
        if (model == null) {
            model = dbController.addTask(id, url, path, VideoName, courseName, lessonName, taskName, imageUrl);
            if (model != null) {
                modelList.add(model);
            }

        }

        return model;
    }

    public String createPath(final String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // Slashes are stripped before hashing, so "a/b/c" and "abc" map to the same file name.
        String idA = "" + url.replace("/", "").hashCode();

        Log.i(TAG, "createPath: " + FileSizeUtil.getDownLoadUri(MakeLearnApplication.getAppContext(), idA));

        return FileSizeUtil.getDownLoadUri(MakeLearnApplication.getAppContext(), idA);
    }

    /**
     * Registers the task through the singleton and returns the same path that addTask stored.
     */
    public  String addVidio(String videoUrl,String VideoName, String courseName, String lessonName, String taskName, String imageUrl){
        TasksManager.getImpl().addTask(videoUrl,VideoName, courseName, lessonName, taskName, imageUrl);
        return createPath(videoUrl);
    }

    /**
     * Reloads all rows from a fresh controller, then keeps only tasks whose downloader status is
     * not completed. Iterating backwards means removing index i never shifts entries still to be
     * visited. Database rows are not touched.
     */
    public void DeleteCompleteList(){
        modelList.clear();
        dbController = new TasksManagerDBController();
        modelList = dbController.getAllTasks();
        int size = modelList.size();
        if (size != 0){
            for (int i = size-1 ; i>= 0 ; i --){
                TasksManagerModel managerModel = modelList.get(i);
                if (TasksManager.getImpl().isDownloaded(TasksManager.getImpl().getStatus(managerModel.getId(),managerModel.getPath()))){
                    modelList.remove(i);
                }
            }
        }
    }

    /**
     * Mirror of DeleteCompleteList, keeping only completed tasks.
     */
    public void DeleteUndoneList(){
        modelList.clear();
        dbController = new TasksManagerDBController();
        modelList = dbController.getAllTasks();
        int size = modelList.size();
        if (size != 0){
            for (int i = size-1 ; i>= 0 ; i --){
                TasksManagerModel managerModel = modelList.get(i);
                if (!TasksManager.getImpl().isDownloaded(TasksManager.getImpl().getStatus(managerModel.getId(),managerModel.getPath()))){
                    modelList.remove(i);
                }
            }
        }
    }

    /**
     * Sums on-disk lengths of every listed task's file. File.length yields 0 for a missing file,
     * so unfinished or deleted downloads add nothing.
     */
    public float getModelList(){
        float Total = 0 ;
        for (int i = 0; i< modelList.size() ;i ++){
            Total += getFileSize(modelList.get(i).getPath());
        }
        Log.i(TAG, "getModelList: "+Total);
        return Total;
    }

    public long getFileSize(String url){
        File file = new File(url);
        Log.i(TAG, "getFileSize: "+file.length());
        return file.length();
    }

    /**
     * Removes the database row first, then for each listed model whose id matches, pauses its
     * download and deletes its file. The entry stays in modelList; deleteSelection removes it
     * there.
     */
    public void DeleteItem(final String id){

        dbController.deleteTask(id);
        for (int i = 0 ; i < modelList.size(); i++){
            if (id.equals("" + modelList.get(i).getId())){
                Log.i(TAG, "DeleteItem: "+modelList.get(i).getPath());
                File file = new File(modelList.get(i).getPath());
                FileDownloader.getImpl().pause(modelList.get(i).getId());
                DataCleanUtil.deleteFileCache(file);
            }

        }
    }

    /**
     * Walks backwards so removing a selected entry does not skip the next one.
     */
    public void deleteSelection(){
        int size = modelList.size() ;
        if (size >= 1){
            for (int i = size -1 ; i >= 0 ;  i-- ){
                if (modelList.get(i).isSelection()){
                    DeleteItem("" + modelList.get(i).getId());
                    modelList.remove(i);
                }
            }
        }
    }

    /**
     * Deletes every row in the database but leaves modelList and the downloaded files as they are.
     */
    public void clearAll(){
        List<TasksManagerModel> modelListA =  dbController.getAllTasks();
        for (int i= 0;i<modelListA.size() ; i++){
            dbController.deleteTask(""+modelListA.get(i).getId());
        }
    }

    public  void clearAllCollection(){

    }

    /**
     * Position must be a valid modelList index, otherwise the list throws
     * IndexOutOfBoundsException.
     */
    public void setSelect(int position , boolean Checked){
        modelList.get(position).setSelection(Checked);
    }

    public int getSelectSize(){
        int count = 0 ;
        for (int i = 0 ; i< modelList.size(); i++){
            if (modelList.get(i).isSelection()){
                count += 1 ;
            }
        }
        return count ;
    }

    public void setAllNoSelect(){
        for (int i = 0 ; i< modelList.size(); i++){
            modelList.get(i).setSelection(false);
        }
    }

    public void setAllSelect(){
        for (int i = 0 ; i< modelList.size(); i++){
            modelList.get(i).setSelection(true);
        }
    }
}
