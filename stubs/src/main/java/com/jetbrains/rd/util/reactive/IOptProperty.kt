// Stand-in for the rd framework's com.jetbrains.rd.util.reactive.IOptProperty.
package com.jetbrains.rd.util.reactive

interface IOptProperty<T : Any> : IOptPropertyView<T>, IMutablePropertyBase<T>
