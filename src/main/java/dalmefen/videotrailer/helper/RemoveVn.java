package dalmefen.videotrailer.helper;

import java.text.Normalizer;

/**
 * Removes Vietnamese diacritics so that a keyword typed with or without accents searches alike.
 */
public class RemoveVn {

    /**
     * Strips the Vietnamese tone and vowel marks (grave, acute, circumflex, tilde, breve, hook
     * above, horn, dot below) and turns đ/Đ into d/D. Everything else is kept as it is.
     */
    public static String removeAccent(String s) {
        String decomposed = Normalizer.normalize(s, Normalizer.Form.NFD)
                .replaceAll("[\u0300\u0301\u0302\u0303\u0306\u0309\u031B\u0323]", "");
        return Normalizer.normalize(decomposed, Normalizer.Form.NFC).replace('đ', 'd').replace('Đ', 'D');
    }
}
