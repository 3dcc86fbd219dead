// Stand-in for the rd framework's signal helpers (com.jetbrains.rd.util.reactive.fire).
package com.jetbrains.rd.util.reactive

fun ISignal<Unit>.fire() = fire(Unit)
