package com.jetbrains.beanreflect;

/**
 * The signature algorithm handle a certificate check verifies with.
 */
public class CipherHandle {
}
