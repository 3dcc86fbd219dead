// Stand-in for the IDE platform's Logger: writes to standard error; debug and trace only when
// the system property "idea.log.debug" names the category (or is "all").
package com.intellij.openapi.diagnostic;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger {
  private final String category;

  protected Logger(String category) {
    this.category = category;
  }

  public static Logger getInstance(String category) {
    return new Logger(category);
  }

  public static Logger getInstance(Class<?> cl) {
    return new Logger("#" + cl.getName());
  }

  public boolean isDebugEnabled() {
    String names = System.getProperty("idea.log.debug", "");
    // Any category whose name occurs within the property is enabled, so "#a.Bc" also turns on
    // "#a.B", unlike the platform, which sets levels per category in its log configuration.
    return names.equals("all") || names.contains(category);
  }

  public boolean isTraceEnabled() {
    return isDebugEnabled();
  }

  private void log(String level, Object message, Throwable t) {
    StringBuilder sb = new StringBuilder().append(level).append(" - ").append(category).append(" - ").append(message);
    if (t != null) {
      StringWriter w = new StringWriter();
      t.printStackTrace(new PrintWriter(w));
      sb.append('\n').append(w);
    }
    // Each level goes to standard error, unlike the platform logger, which writes to the IDE log
    // file.
    System.err.println(sb);
  }

  public void trace(String message) { if (isTraceEnabled()) log("TRACE", message, null); }
  public void trace(Throwable t) { if (isTraceEnabled()) log("TRACE", "", t); }
  public void debug(String message) { if (isDebugEnabled()) log("DEBUG", message, null); }
  public void debug(Throwable t) { if (isDebugEnabled()) log("DEBUG", "", t); }
  public void debug(String message, Throwable t) { if (isDebugEnabled()) log("DEBUG", message, t); }
  public void info(String message) { log("INFO", message, null); }
  public void info(Throwable t) { log("INFO", "", t); }
  public void info(String message, Throwable t) { log("INFO", message, t); }
  public void warn(String message) { log("WARN", message, null); }
  public void warn(Throwable t) { log("WARN", "", t); }
  public void warn(String message, Throwable t) { log("WARN", message, t); }
  public void error(String message) { log("ERROR", message, null); }
  public void error(Throwable t) { log("ERROR", "", t); }
  public void error(String message, Throwable t) { log("ERROR", message, t); }
  public void error(String message, Throwable t, String... details) { log("ERROR", message + String.join("\n", details), t); }
  public void error(String message, String... details) { log("ERROR", message + String.join("\n", details), null); }
}
