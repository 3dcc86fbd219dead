// Stand-in for the licensing model's TicketHandler: a titled message about a license ticket.
package com.jetbrains.licensing.model;

public final class TicketHandler<T> {
  private final String title;
  private final T message;

  public TicketHandler(String title, T message) {
    this.title = title;
    this.message = message;
  }
}
