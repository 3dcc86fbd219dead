// Stand-in for the IDE platform's PluginSet: the loaded plugin descriptors.
package com.intellij.ide.plugins

class PluginSet(val descriptors: PluginDescriptors)
