// Stand-in for the IDE platform's NotificationType: how a notification is shown.
package com.intellij.notification;

public enum NotificationType {
  ERROR
}
