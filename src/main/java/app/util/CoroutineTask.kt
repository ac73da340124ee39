package app.util

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs onPreExecute and the callbacks on the main thread and doInBackground on a dispatcher. A
 * task runs at most once: status goes PENDING, RUNNING, FINISHED and is never reset.
 */
abstract class CoroutineTask<Params, Progress, Result> {

    /** coroutine job */
    private var job: Job? = null

    /** coroutine deferred result */
    private var deferred: Deferred<Result>? = null

    /** true if the task was cancelled, false otherwise */
    private var cancelled: Boolean = false

    /** status of task */
    var status: TaskStatus = TaskStatus.PENDING

    /**
     * this method is called on main thread before [doInBackground] method and can be
     * used to display a progress bar to the user
     */
    open fun onPreExecute() {
    }

    /**
     * this is the method in which we need to do heavy computation background, so this method is invoked on thread other than main
     * @param params the input parameters of task
     * @return result parameter that is result of background computation
     */
    abstract fun doInBackground(vararg params: Params): Result

    /**
     * this method is called after [doInBackground] method completes its execution
     * we can use this method to give user final result
     * @param result this is the parameter that is result of [doInBackground] method
     */
    open fun onPostExecute(result: Result?) {
    }

    /**
     * this method is invoked when the task is cancelled, instead of [onPostExecute]
     * this method is invoked on main thread
     * @param result the result of [doInBackground]
     */
    open fun onCancelled(result: Result?) {
    }

    /**
     * execute task, first call on main thread [onPreExecute] method then [doInBackground] method that is invoked on thread and
     * [onPostExecute] method is called on main thread
     * @param dispatcher dispatcher
     * @param params the input parameters of the task
     */
    private fun execute(dispatcher: CoroutineDispatcher, vararg params: Params) {
        // A second call throws while the task is running or after it has finished.
        if (status != TaskStatus.PENDING) {
            when (status) {
                TaskStatus.RUNNING -> throw IllegalStateException("Cannot execute task: the task is already running.")
                TaskStatus.FINISHED -> throw IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)")
                else -> {}
            }
        }
        // Set before the coroutine is launched, so a repeated call on the same thread already sees
        // RUNNING.
        status = TaskStatus.RUNNING

        GlobalScope.launch(Dispatchers.Main) {

            // job is assigned when this launch returns, but deferred only after onPreExecute has
            // returned. Until then cancel does nothing.
            job = launch(Dispatchers.Main) {
                onPreExecute()
                deferred = async(dispatcher) { doInBackground(*params) }
            }

            // The async is a child of this job, so join waits for doInBackground as well as
            // onPreExecute.
            job!!.join()

            // After cancel, onPostExecute is skipped and status stays as cancel left it.
            if (!isCancelled) {
                withContext(Dispatchers.Main) {
                    onPostExecute(deferred!!.await())
                    status = TaskStatus.FINISHED
                }
            }

        }
    }

    /**
     * execute task, first call on main thread [onPreExecute] method then [doInBackground] method that is invoked on thread and
     * [onPostExecute] method is called on main thread
     * @param params the input parameters of the task
     */
    fun execute(vararg params: Params) = execute(Dispatchers.Default, *params)

    /**
     * cancel the task execution; if mayInterruptIfRunning is false the task is cancelled only when
     * it is no longer active
     * @param mayInterruptIfRunning true if the running task may be cancelled and false otherwise
     */
    fun cancel(mayInterruptIfRunning: Boolean) {
        // Acts only while RUNNING with both job and deferred set. Without mayInterruptIfRunning it
        // acts only once both have stopped being active.
        if (status == TaskStatus.RUNNING &&
            job != null && deferred != null &&
            ( mayInterruptIfRunning || (!job!!.isActive && !deferred!!.isActive) )
        ) {

            // Set before cancelling so the completion path in execute skips onPostExecute.
            cancelled = true
            status = TaskStatus.FINISHED

            val deferred = deferred!!
            // onCancelled runs only if doInBackground already produced a result. Otherwise no
            // callback is made.
            if (deferred.isCompleted) {
                GlobalScope.launch(Dispatchers.Main) {
                    onCancelled(this@CoroutineTask.deferred!!.await())
                }
            }

            job?.cancel(CancellationException("PreExecute: Coroutine Task cancelled"))
            this.deferred?.cancel(CancellationException("doInBackground: Coroutine Task cancelled"))
        }
    }

    /**
     * @return true if task is cancelled or false otherwise
     */
    protected val isCancelled: Boolean
        get() = cancelled

}
