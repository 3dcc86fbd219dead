// Stand-in for rhizomedb's DB: an immutable database snapshot with its clocks.
package com.jetbrains.rhizomedb

import fleet.util.VectorClock

class DB(val clock: VectorClock, val clientClock: VectorClock?)
