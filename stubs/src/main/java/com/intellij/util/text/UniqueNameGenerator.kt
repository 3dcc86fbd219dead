// Stand-in for the IDE platform's UniqueNameGenerator: names not given out before, by adding a number.
package com.intellij.util.text

class UniqueNameGenerator {
  private val existingNames = HashSet<String>()

  fun generateUniqueName(name: String): String {
    var candidate = name
    var index = 1
    while (!existingNames.add(candidate)) {
      candidate = "$name${index++}"
    }
    return candidate
  }
}
