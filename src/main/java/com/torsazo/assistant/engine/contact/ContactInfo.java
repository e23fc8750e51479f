/*
 * Plain mutable holder for one contact: its id, display name, pinyin and phone numbers, each
 * number with an int type, plus readable toString output.
 */
package com.torsazo.assistant.engine.contact;

import java.util.List;

public class ContactInfo {
  public int contactId;
  public String displayName;
  public String pinyin;
  public List<NumberInfo> numbers;

  @Override
  public String toString() {
    return "ContactInfo[id=" + contactId + ", displayName=" + displayName + ", pinyin=" + pinyin + ", numbers=" + numbers + "]";
  }

  public static class NumberInfo {
    public String number;
    public int type;

    @Override
    public String toString() {
      return "NumberInfo[number=" + number + ", type=" + type + "]";
    }
  }
}
