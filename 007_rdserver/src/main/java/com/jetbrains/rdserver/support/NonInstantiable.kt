/*
 * Declares a class whose only constructor is private and whose body is empty, so no other code can
 * construct an instance.
 */
package com.jetbrains.rdserver.support

class NonInstantiable private constructor() {
}
