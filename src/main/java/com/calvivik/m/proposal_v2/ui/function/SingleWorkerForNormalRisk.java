/*
 * Serial task queue for normal-risk recalculation, with the same start, wait and recycle rules as
 * the exemption worker. One task runs at a time, later ones wait in arrival order, and recycleTask
 * moves to the next or ends the run. Ending here only dismisses the progress dialog, leaving any
 * event to subclasses. Cancelling the dialog posts CancelCalculating.
 */
package com.calvivik.m.proposal_v2.ui.function;

import android.content.Context;
import android.content.DialogInterface;

import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.proposal_v2.bean.ApplicantEntity;
import com.calvivik.m.proposal_v2.bean.InsuredEntity;
import com.calvivik.m.proposal_v2.event.CancelCalculating;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;
import com.calvivik.m.proposal_v2.widget.view.InsuranceCellView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 单任务队列,一次只能处理一个任务
 **/
public abstract class SingleWorkerForNormalRisk {
    private EBTProgressDialog progressDialog;
    /**
     * Non-null while a task runs, and new tasks wait while it is set, so every start
     * implementation must end its task with recycleTask or clearTasks.
     */
    public ExemptTask mRunningTask;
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

    public abstract void start(ExemptTask task);

    /**
     * A null applicant4js, insured4js or cell ends the run at once through completeAllTask(true,
     * true) instead of queueing. If idle with tasks waiting, the oldest starts first and the new
     * task is appended.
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

    /**
     * Only dismisses the dialog; subclasses override this to report the result.
     */
    public void completeAllTask(boolean isFinish, boolean isSucc) {
        dismissProgress();
    }

    /**
     * The finished task is cleared before popping so startTask can run the next one; an empty
     * queue ends the run with success.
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
        // Touches outside the dialog no longer cancel it, but other cancels, such as the back key,
        // still fire the listener below.
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                EventBus.getDefault().post(new CancelCalculating());
            }
        });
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
     * Drops all tasks and the dialog without calling completeAllTask.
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
