/*
 * Maps level numbers, kept as string keys, to each level's money and blocks figures;
 * CalculatorScreen treats the last key as the maximum level.
 */
package ru.solvaria.diamondchat.configs;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LevelsConfig {
    private Map<String, LevelData> levels = new LinkedHashMap<>();

    @Getter
    @Setter
    public static class LevelData {
        private long money;
        private long blocks;
    }
}
