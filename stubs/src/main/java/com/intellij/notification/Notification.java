// Stand-in for the IDE platform's Notification: a titled message of a type.
package com.intellij.notification;

public class Notification {
  private final String groupId;
  private final String title;
  private final String content;
  private final NotificationType type;

  public Notification(String groupId, String title, String content, NotificationType type) {
    this.groupId = groupId;
    this.title = title;
    this.content = content;
    this.type = type;
  }

  public String getTitle() {
    return title;
  }

  public NotificationType getType() {
    return type;
  }
}
