package com.jetbrains.beanreflect;

/** An item of the consent onboarding configuration: an entry shown with its icon. */
public class ConfigItem {
}
