/*
 * Holds the built-in emoji set as two parallel arrays of 135 entries each: index i in emojiResIds
 * is drawable bemoji_(i+1), and index i in emojiCodes is the code with the same number. For
 * example, index 0 pairs bemoji_1 with "[be001]", and index 134 pairs bemoji_135 with "[be135]".
 * EmojiKeyboard sizes and fills its grid from emojiResIds.
 */
package app.keyboard

import com.solranor.imgs.R

object EmojiData {
  /**
   * Drawable ids in grid order. EmojiKeyboard shows one cell per entry plus one trailing cell, so
   * its adapter reports 136 items. Keeping both arrays the same length and order keeps the number
   * in each drawable name equal to the number in the code at that index.
   */
  val emojiResIds = intArrayOf(
    R.drawable.bemoji_1,
    R.drawable.bemoji_2, R.drawable.bemoji_3, R.drawable.bemoji_4, R.drawable.bemoji_5, R.drawable.bemoji_6, R.drawable.bemoji_7,
    R.drawable.bemoji_8, R.drawable.bemoji_9, R.drawable.bemoji_10, R.drawable.bemoji_11, R.drawable.bemoji_12, R.drawable.bemoji_13,
    R.drawable.bemoji_14, R.drawable.bemoji_15, R.drawable.bemoji_16, R.drawable.bemoji_17, R.drawable.bemoji_18, R.drawable.bemoji_19,
    R.drawable.bemoji_20, R.drawable.bemoji_21, R.drawable.bemoji_22, R.drawable.bemoji_23, R.drawable.bemoji_24, R.drawable.bemoji_25,
    R.drawable.bemoji_26, R.drawable.bemoji_27, R.drawable.bemoji_28, R.drawable.bemoji_29, R.drawable.bemoji_30, R.drawable.bemoji_31,
    R.drawable.bemoji_32, R.drawable.bemoji_33, R.drawable.bemoji_34, R.drawable.bemoji_35, R.drawable.bemoji_36, R.drawable.bemoji_37,
    R.drawable.bemoji_38, R.drawable.bemoji_39, R.drawable.bemoji_40, R.drawable.bemoji_41, R.drawable.bemoji_42, R.drawable.bemoji_43,
    R.drawable.bemoji_44, R.drawable.bemoji_45, R.drawable.bemoji_46, R.drawable.bemoji_47, R.drawable.bemoji_48, R.drawable.bemoji_49,
    R.drawable.bemoji_50, R.drawable.bemoji_51, R.drawable.bemoji_52, R.drawable.bemoji_53, R.drawable.bemoji_54, R.drawable.bemoji_55,
    R.drawable.bemoji_56, R.drawable.bemoji_57, R.drawable.bemoji_58, R.drawable.bemoji_59, R.drawable.bemoji_60, R.drawable.bemoji_61,
    R.drawable.bemoji_62, R.drawable.bemoji_63, R.drawable.bemoji_64, R.drawable.bemoji_65, R.drawable.bemoji_66, R.drawable.bemoji_67,
    R.drawable.bemoji_68, R.drawable.bemoji_69, R.drawable.bemoji_70, R.drawable.bemoji_71, R.drawable.bemoji_72, R.drawable.bemoji_73,
    R.drawable.bemoji_74, R.drawable.bemoji_75, R.drawable.bemoji_76, R.drawable.bemoji_77, R.drawable.bemoji_78, R.drawable.bemoji_79,
    R.drawable.bemoji_80, R.drawable.bemoji_81, R.drawable.bemoji_82, R.drawable.bemoji_83, R.drawable.bemoji_84, R.drawable.bemoji_85,
    R.drawable.bemoji_86, R.drawable.bemoji_87, R.drawable.bemoji_88, R.drawable.bemoji_89, R.drawable.bemoji_90, R.drawable.bemoji_91,
    R.drawable.bemoji_92, R.drawable.bemoji_93, R.drawable.bemoji_94, R.drawable.bemoji_95, R.drawable.bemoji_96, R.drawable.bemoji_97,
    R.drawable.bemoji_98, R.drawable.bemoji_99, R.drawable.bemoji_100, R.drawable.bemoji_101, R.drawable.bemoji_102, R.drawable.bemoji_103,
    R.drawable.bemoji_104, R.drawable.bemoji_105, R.drawable.bemoji_106, R.drawable.bemoji_107, R.drawable.bemoji_108, R.drawable.bemoji_109,
    R.drawable.bemoji_110, R.drawable.bemoji_111, R.drawable.bemoji_112, R.drawable.bemoji_113, R.drawable.bemoji_114, R.drawable.bemoji_115,
    R.drawable.bemoji_116, R.drawable.bemoji_117, R.drawable.bemoji_118, R.drawable.bemoji_119, R.drawable.bemoji_120, R.drawable.bemoji_121,
    R.drawable.bemoji_122, R.drawable.bemoji_123, R.drawable.bemoji_124, R.drawable.bemoji_125, R.drawable.bemoji_126, R.drawable.bemoji_127,
    R.drawable.bemoji_128, R.drawable.bemoji_129, R.drawable.bemoji_130, R.drawable.bemoji_131, R.drawable.bemoji_132, R.drawable.bemoji_133,
    R.drawable.bemoji_134, R.drawable.bemoji_135
  )
  @JvmField val emojiCodes = arrayOf("[be001]",
    "[be002]","[be003]","[be004]","[be005]","[be006]","[be007]",
    "[be008]","[be009]","[be010]","[be011]","[be012]","[be013]",
    "[be014]","[be015]","[be016]","[be017]","[be018]","[be019]",
    "[be020]","[be021]","[be022]","[be023]","[be024]","[be025]",
    "[be026]","[be027]","[be028]","[be029]","[be030]","[be031]",
    "[be032]","[be033]","[be034]","[be035]","[be036]","[be037]",
    "[be038]","[be039]","[be040]","[be041]","[be042]","[be043]",
    "[be044]","[be045]","[be046]","[be047]","[be048]","[be049]",
    "[be050]","[be051]","[be052]","[be053]","[be054]","[be055]",
    "[be056]","[be057]","[be058]","[be059]","[be060]","[be061]",
    "[be062]","[be063]","[be064]","[be065]","[be066]","[be067]",
    "[be068]","[be069]","[be070]","[be071]","[be072]","[be073]",
    "[be074]","[be075]","[be076]","[be077]","[be078]","[be079]",
    "[be080]","[be081]","[be082]","[be083]","[be084]","[be085]",
    "[be086]","[be087]","[be088]","[be089]","[be090]","[be091]",
    "[be092]","[be093]","[be094]","[be095]","[be096]","[be097]",
    "[be098]","[be099]","[be100]","[be101]","[be102]","[be103]",
    "[be104]","[be105]","[be106]","[be107]","[be108]","[be109]",
    "[be110]","[be111]","[be112]","[be113]","[be114]","[be115]",
    "[be116]","[be117]","[be118]","[be119]","[be120]","[be121]",
    "[be122]","[be123]","[be124]","[be125]","[be126]","[be127]",
    "[be128]","[be129]","[be130]","[be131]","[be132]","[be133]",
    "[be134]","[be135]")
}
