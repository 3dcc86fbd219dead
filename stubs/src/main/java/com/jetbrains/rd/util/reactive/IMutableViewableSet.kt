// Stand-in for the rd framework's com.jetbrains.rd.util.reactive.IMutableViewableSet.
package com.jetbrains.rd.util.reactive

interface IMutableViewableSet<V : Any> : MutableSet<V>, IViewableSet<V>
