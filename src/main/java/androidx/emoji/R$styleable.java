/*
 * Holds static integer arrays used as styled-attribute tables, plus one int index into one of
 * them. The static initializer fills every array except GradientColorItem, which its own field
 * initializer sets, when the class is first loaded.
 */
package androidx.emoji;

public final class R$styleable {
  public static final int[] ColorStateListItem;
  
  public static final int[] EmojiEditText;
  
  public static final int EmojiEditText_maxEmojiCount;
  
  public static final int[] EmojiExtractTextLayout;
  
  public static final int[] FontFamily;
  
  public static final int[] FontFamilyFont;
  
  public static final int[] GradientColor;
  
  public static final int[] GradientColorItem = new int[] { 16843173, 16844052 };
  
  static {
    ColorStateListItem = new int[] { 16843173, 16843551, 16844359, 2130968636, 2130969231 };
    // Index 0 picks the only element of the one-element EmojiEditText array, so it must stay in
    // step with that array's order.
    EmojiEditText_maxEmojiCount = 0;
    EmojiEditText = new int[] { 2130969420 };
    EmojiExtractTextLayout = new int[] { 2130969015 };
    FontFamily = new int[] { 
        2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111 };
    FontFamilyFont = new int[] { 
        16844082, 16844083, 16844095, 16844143, 16844144, 2130969103, 2130969112, 2130969113, 2130969114, 2130969940 };
    GradientColor = new int[] { 
        16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 
        16844050, 16844051 };
  }
}
