// Stand-in for the rd framework's com.jetbrains.rd.util.reactive.IProperty.
package com.jetbrains.rd.util.reactive

interface IProperty<T> : IPropertyView<T>, IMutablePropertyBase<T> {
  override var value: T
}
