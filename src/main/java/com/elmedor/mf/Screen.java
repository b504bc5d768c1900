package com.elmedor.mf;

import com.elmedor.mpsrv.UserInfo;

/**
 * One screen of the screen-name registry: its sn.* name, its label and the requirement bits that
 * must hold before it is shown (1 login, 8 and 64 real money, 32 no active migration).
 */
public class Screen {

    private final String name;
    private final String label;
    private final int requirements;

    public Screen(String name, String label, int requirements) {
        this.name = name;
        this.label = label;
        this.requirements = requirements;
    }

    /**
     * A copy of the screen with more requirement bits.
     */
    public Screen(Screen screen, int requirements) {
        this(screen.name, screen.label, screen.requirements | requirements);
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public boolean hasRequirement(int requirement) {
        return (requirements & requirement) != 0;
    }

    /**
     * A screen shown by a web delegate is not opened again over itself.
     */
    public boolean allowsRepeat() {
        return false;
    }

    public boolean canShow() {
        MfRAMService ram = MfRAMService.getInstance();
        if (hasRequirement(1) && !ram.isLoggedIn()) {
            return false;
        }
        if (hasRequirement(32) && ram.isMigrationActive()) {
            return false;
        }
        if (hasRequirement(8) || hasRequirement(64)) {
            UserInfo userInfo = ram.getUserInfo();
            return userInfo != null && userInfo.getIsRealMoneyOk();
        }
        return true;
    }

    @Override
    public String toString() {
        return name;
    }
}
