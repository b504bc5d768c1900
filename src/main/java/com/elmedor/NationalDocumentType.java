/*
 * Three document kinds, each pairing a localized label with the integer swigValue of the matching
 * PYRBgNationalDocumentType constant; getLabel serves the Labeled interface and getPyrSwigValue
 * returns the number.
 */
package com.elmedor;

import com.elmedor.mpsrv.PYRBgNationalDocumentType;

import org.jetbrains.annotations.NotNull;

public enum NationalDocumentType implements Labeled {

    UnifiedCivilNumber(
            LocalizedStrings.get("TXTCLI_Unified_Civil_Number_XUCN_EGNX"),
            PYRBgNationalDocumentType.PYRBGNDT_UCN.swigValue()
    ),

    PersonalIdentificationNumber(
            LocalizedStrings.get("TXTCLI_Personal_Identification_Number_ELL_1"),
            PYRBgNationalDocumentType.PYRBGNDT_PIN.swigValue()
    ),

    PersonalNumberOfForeigner(
            LocalizedStrings.get("TXTCLI_Personal_Number_of_Foreigner_X_ELL"),
            PYRBgNationalDocumentType.PYRBGNDT_PNF.swigValue()
    );

    /**
     * Both values are read once, when the enum class initializes, so each constant keeps that
     * label string from then on.
     */
    NationalDocumentType(@NotNull String label, int pyrSwigValue) {
        this.label = label;
        this.pyrSwigValue = pyrSwigValue;
    }

    private final int pyrSwigValue;

    @NotNull
    private final String label;

    public final int getPyrSwigValue() {
        return pyrSwigValue;
    }

    @Override
    @NotNull
    public String getLabel() { return label; }
}
