// Stand-in for the IDE platform's HtmlChunk: a piece of HTML, text or element.
package com.intellij.openapi.util.text;

import java.util.ArrayList;
import java.util.List;

public abstract class HtmlChunk {
  public static Element tag(String tagName) {
    return new Element(tagName, new ArrayList<>());
  }

  public static Element html() {
    return tag("html");
  }

  public static Element body() {
    return tag("body");
  }

  public static HtmlChunk raw(String rawHtml) {
    return new HtmlChunk() {
      @Override
      public String toString() {
        return rawHtml;
      }
    };
  }

  public Element wrapWith(Element element) {
    return element.child(this);
  }

  public static class Element extends HtmlChunk {
    private final String tagName;
    private final List<HtmlChunk> children;

    private Element(String tagName, List<HtmlChunk> children) {
      this.tagName = tagName;
      this.children = children;
    }

    public Element child(HtmlChunk chunk) {
      List<HtmlChunk> newChildren = new ArrayList<>(children);
      newChildren.add(chunk);
      return new Element(tagName, newChildren);
    }

    public Element addRaw(String rawHtml) {
      return child(raw(rawHtml));
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder("<").append(tagName).append('>');
      children.forEach(sb::append);
      return sb.append("</").append(tagName).append('>').toString();
    }
  }
}
