/*
 * Runs exemption-risk recalculation tasks strictly one at a time, in arrival order. createNewTask
 * starts a task when none is running and otherwise appends it. The subclass's start does the work
 * and must call recycleTask when done. recycleTask starts the next waiting task or, once none
 * remain, dismisses the progress dialog and posts ExemptCompleteEvent.
 */
package com.calvivik.m.proposal_v2.ui.function;

import android.content.Context;

import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.proposal_v2.bean.ApplicantEntity;
import com.calvivik.m.proposal_v2.bean.InsuredEntity;
import com.calvivik.m.proposal_v2.bean.event.ExemptCompleteEvent;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;
import com.calvivik.m.proposal_v2.widget.view.InsuranceCellView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 单任务队列,一次只能处理一个免责
 **/
public abstract class SingleWorkerForExemptRisk {
    private EBTProgressDialog progressDialog;
    /**
     * Non-null while a task is in progress. Only recycleTask and clearTasks reset it, so if a
     * subclass calls neither, later tasks wait forever.
     */
    public ExemptTask mRunningTask;
    /**
     * Queue of tasks waiting their turn, oldest first; created on first use and set back to null
     * by clearTasks.
     */
    public List<ExemptTask> mWaitingTasks;

    public Context mContext;

    private boolean isRunning() {
        return (mRunningTask != null);
    }

    private ExemptTask popTask() {
        if (mWaitingTasks == null || mWaitingTasks.size() == 0) {
            return null;
        }

        ExemptTask task = mWaitingTasks.get(0);
        mWaitingTasks.remove(0);

        return task;
    }

    private void startTask(ExemptTask task) {
        if (task == null) {
            return;
        }

        mRunningTask = task;
        showProgress();
        start(mRunningTask);
    }

    private void waitingTask(ExemptTask task) {
        if (task == null) {
            return;
        }

        if (mWaitingTasks == null) {
            mWaitingTasks = new ArrayList<>();
        }

        mWaitingTasks.add(task);
    }

    /**
     * A null applicant, insured or cell queues nothing and reports the whole run as finished with
     * success. When idle but with tasks waiting, the oldest starts and the new task goes to the
     * back, which keeps arrival order.
     */
    public void createNewTask(Customer applicant, Customer insured, InsuranceCellView cellView) {
        if (applicant == null || insured == null || cellView == null) {
            completeAllTask(true, true);
            return;
        }

        ExemptTask task = new ExemptTask();
        task.applicant = applicant;
        task.insured = insured;
        task.cellView = cellView;

        if (!isRunning()) {
            if (mWaitingTasks == null || mWaitingTasks.size() == 0) {
                startTask(task);
            } else {
                startTask(popTask());
                waitingTask(task);
            }
        } else {
            waitingTask(task);
        }
    }

    /**
     * Same queueing rules; the task takes applicant4js and insured4js, and only those two and the
     * cell are checked for null.
     */
    public void createNewTask(ApplicantEntity applicant, InsuredEntity insured, Customer applicant4js, Customer insured4js, InsuranceCellView cellView) {
        if (applicant4js == null || insured4js == null || cellView == null) {
            completeAllTask(true, true);
            return;
        }

        ExemptTask task = new ExemptTask();
        task.applicant = applicant4js;
        task.insured = insured4js;
        task.cellView = cellView;

        if (!isRunning()) {
            if (mWaitingTasks == null || mWaitingTasks.size() == 0) {
                startTask(task);
            } else {
                startTask(popTask());
                waitingTask(task);
            }
        } else {
            waitingTask(task);
        }
    }

    public abstract void start(ExemptTask task);

    public void completeAllTask(boolean isFinish, boolean isSucc) {
        dismissProgress();
        EventBus.getDefault().post(new ExemptCompleteEvent(isFinish, isSucc));
    }

    /**
     * Marks the current task done, then starts the next in line; with an empty queue the run
     * completes with isFinish and isSucc both true.
     */
    public void recycleTask() {
        if (mRunningTask != null) {
            mRunningTask = null;
        }

        ExemptTask task = popTask();
        if (task != null) {
            startTask(task);
        } else {
            completeAllTask(true, true);
        }
    }

    /**
     * 显示加载中的提示框
     */
    public void showProgress() {
        if (this.progressDialog == null) {
            this.progressDialog = new EBTProgressDialog(mContext);
        }
        this.progressDialog.setMessage("重新计算");
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
    }

    /**
     * 关闭加载中的提示框
     */
    public void dismissProgress() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * Drops the running and waiting tasks without posting ExemptCompleteEvent.
     */
    public void clearTasks() {
        dismissProgress();

        mRunningTask = null;
        if (mWaitingTasks != null) {
            mWaitingTasks.clear();
            mWaitingTasks = null;
        }
    }

}
