// Stand-in for the maker's server library (com.elmedor.mpsrv, SWIG over native code): the result of a password or document check.
package com.elmedor.mpsrv;

import java.util.ArrayList;
import java.util.List;

public class AcceptanceStatus {
    private final List<Criterion> criteria = new ArrayList<>();

    public List<Criterion> getCriteria() {
        return criteria;
    }

    /** True when every criterion is accepted. */
    public boolean getAccepted() {
        for (Criterion criterion : criteria) {
            if (criterion.getType() != PYRAcceptanceCriterionType.PYRAC_AcceptanceCriterionTypeAccepted) {
                return false;
            }
        }
        return true;
    }

    void add(String label, boolean accepted, Error error) {
        criteria.add(new Criterion(label, accepted ? PYRAcceptanceCriterionType.PYRAC_AcceptanceCriterionTypeAccepted
                : PYRAcceptanceCriterionType.PYRAC_AcceptanceCriterionTypeRejected, error));
    }

    /** One rule of the check: its label, whether it passed, and the error text when it did not. */
    public static final class Criterion {
        private final String label;
        private final PYRAcceptanceCriterionType type;
        private final Error error;

        Criterion(String label, PYRAcceptanceCriterionType type, Error error) {
            this.label = label;
            this.type = type;
            this.error = error;
        }

        public String getLabel() {
            return label;
        }

        public PYRAcceptanceCriterionType getType() {
            return type;
        }

        public Error getError() {
            return error;
        }
    }
}
