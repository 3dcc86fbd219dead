// Stand-in for the rd framework's com.jetbrains.rd.util.reactive.IMutableViewableMap.
package com.jetbrains.rd.util.reactive

interface IMutableViewableMap<K, V : Any> : MutableMap<K, V>, IViewableMap<K, V>
