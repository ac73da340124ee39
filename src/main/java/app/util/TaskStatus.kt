package app.util

/** Lifecycle of a [CoroutineTask]: it runs once, from PENDING through RUNNING to FINISHED. */
enum class TaskStatus { PENDING, RUNNING, FINISHED }
