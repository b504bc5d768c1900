package com.elmedor.casinog.models.wizard;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the poker search wizard was asked: the kind of game (a PKRWizardType value), the money,
 * and the values picked for each criterion (an NGFilterTypes value).
 */
public class WizardQuery {
    public int wizardType;
    public boolean realMoney;
    public Map<Integer, List<String>> filters = new HashMap<>();
}
