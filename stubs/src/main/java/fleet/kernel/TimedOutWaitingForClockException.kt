// Stand-in for fleet's TimedOutWaitingForClockException: the database did not reach a clock in time.
package fleet.kernel

class TimedOutWaitingForClockException(message: String) : Exception(message)
