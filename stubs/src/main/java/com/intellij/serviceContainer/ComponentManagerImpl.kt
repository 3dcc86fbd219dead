// Stand-in for the IDE platform's service container: services registered in the plugin descriptors
// (or light @Service classes) are created on first request and disposed with their container.
package com.intellij.serviceContainer

import com.intellij.ide.plugins.PluginDescriptors
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.components.Service
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.util.messages.MessageBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier

abstract class ComponentManagerImpl(
  val descriptors: PluginDescriptors,
  parentScope: CoroutineScope?,
) : UserDataHolderBase(), ComponentManagerEx {
  private val services = HashMap<Class<*>, Any>()
  private val listenerInstances = HashMap<String, Any>()
  private val scope = CoroutineScope(SupervisorJob(parentScope?.coroutineContext?.job) + Dispatchers.Default)

  @Volatile
  private var disposed = false

  protected abstract val isProjectLevel: Boolean

  /** A client session's container holds the per-client services; the application and projects hold the others. */
  protected open val isClientLevel: Boolean get() = false

  override val messageBus: MessageBus = MessageBus { listenerClass -> declaredListeners(listenerClass) }

  override val isDisposed: Boolean
    get() = disposed

  override fun getCoroutineScope(): CoroutineScope = scope

  override fun <T : Any> getServiceIfCreated(serviceClass: Class<T>): T? =
    synchronized(services) { serviceClass.cast(services[serviceClass]) }

  override fun <T : Any> getService(serviceClass: Class<T>): T {
    synchronized(services) {
      services[serviceClass]?.let { return serviceClass.cast(it) }
      check(!disposed) { "Container is already disposed: $this" }
      val bean = descriptors.services.lastOrNull {
        it.projectLevel == isProjectLevel && (it.client != null) == isClientLevel && (it.serviceInterface ?: it.serviceImplementation) == serviceClass.name
      }
      // An unregistered class that is not a light service throws here, whereas the platform's
      // getService returns null.
      val implementation = when {
        bean != null -> Class.forName(bean.serviceImplementation, true, serviceClass.classLoader)
        isLightService(serviceClass) -> serviceClass
        else -> throw IllegalStateException("No service ${serviceClass.name} is registered in $this")
      }
      val instance = instantiate(implementation)
      services[serviceClass] = instance
      if (instance is Disposable) Disposer.register(this, instance)
      return serviceClass.cast(instance)
    }
  }

  private fun isLightService(serviceClass: Class<*>): Boolean {
    val annotation = serviceClass.getAnnotation(Service::class.java) ?: return false
    val level = if (isProjectLevel) Service.Level.PROJECT else Service.Level.APP
    return !Modifier.isAbstract(serviceClass.modifiers) && (level in annotation.value || annotation.value.isEmpty())
  }

  /** Creates a class the way the platform does: its constructor may take this container and a coroutine scope. */
  fun <T : Any> instantiate(implementation: Class<T>): T {
    implementation.kotlin.objectInstance?.let { return it }
    val constructor = implementation.declaredConstructors.sortedByDescending { it.parameterCount }.firstOrNull { c ->
      c.parameterTypes.all { it.isInstance(this) || it == CoroutineScope::class.java }
    } ?: throw IllegalStateException("No usable constructor in ${implementation.name}")
    constructor.isAccessible = true
    val args = constructor.parameterTypes.map { if (it == CoroutineScope::class.java) childScope() else this }
    try {
      @Suppress("UNCHECKED_CAST")
      return constructor.newInstance(*args.toTypedArray()) as T
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
  }

  fun childScope(): CoroutineScope = CoroutineScope(SupervisorJob(scope.coroutineContext.job) + Dispatchers.Default)

  private fun declaredListeners(listenerClass: Class<*>): List<Any> = synchronized(listenerInstances) {
    descriptors.listeners.filter { it.projectLevel == isProjectLevel && it.topic == listenerClass.name }.map { bean ->
      listenerInstances.getOrPut(bean.className) { instantiate(Class.forName(bean.className, true, listenerClass.classLoader)) }
    }
  }

  override fun dispose() {
    disposed = true
    scope.cancel()
  }
}
