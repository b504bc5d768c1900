package com.lansano.otpublishers.headless;

/**
 * Every field is a compile-time constant. Java copies each value into the classes that read it
 * when they are compiled, so editing a number here has no effect on an already-built caller until
 * that caller is recompiled too. Declaring the class abstract stops direct instantiation but still
 * allows subclassing.
 */
public abstract class OtViewIds {
    /**
     * The upper values come in runs of eight, and each run rises. Here 001 through 008 climb from
     * 2131361934 to 2131364726. The next run, starting at 009, drops back to 2131361935. So the
     * numeric suffix is not the order of the values, and code must not sort, binary-search or
     * range-check these values by their name position.
     */
    public static final int upperResId001 = 2131361934;
    public static final int upperResId002 = 2131362237;
    public static final int upperResId003 = 2131362491;
    public static final int upperResId004 = 2131363101;
    public static final int upperResId005 = 2131363527;
    public static final int upperResId006 = 2131363916;
    public static final int upperResId007 = 2131364665;
    public static final int upperResId008 = 2131364726;
    /**
     * This run follows the same shape as the first: each entry sits just above its counterpart
     * there. For example, 009 is 2131361935 against 2131361934, and 010 is 2131362240 against
     * 2131362237. Treat the pairing as a pattern only, not a rule, because later runs open wider
     * gaps.
     */
    public static final int upperResId009 = 2131361935;
    public static final int upperResId010 = 2131362240;
    public static final int upperResId011 = 2131362658;
    public static final int upperResId012 = 2131363102;
    public static final int upperResId013 = 2131363528;
    public static final int upperResId014 = 2131363917;
    public static final int upperResId015 = 2131364666;
    public static final int upperResId016 = 2131364728;
    public static final int upperResId017 = 2131361937;
    public static final int upperResId018 = 2131362241;
    public static final int upperResId019 = 2131362659;
    public static final int upperResId020 = 2131363103;
    public static final int upperResId021 = 2131363530;
    public static final int upperResId022 = 2131363918;
    public static final int upperResId023 = 2131364667;
    public static final int upperResId024 = 2131364731;
    public static final int upperResId025 = 2131361941;
    public static final int upperResId026 = 2131362242;
    public static final int upperResId027 = 2131362660;
    public static final int upperResId028 = 2131363104;
    public static final int upperResId029 = 2131363531;
    public static final int upperResId030 = 2131363919;
    public static final int upperResId031 = 2131364668;
    public static final int upperResId032 = 2131364739;
    public static final int upperResId033 = 2131361942;
    public static final int upperResId034 = 2131362243;
    public static final int upperResId035 = 2131362661;
    public static final int upperResId036 = 2131363105;
    public static final int upperResId037 = 2131363532;
    public static final int upperResId038 = 2131363920;
    public static final int upperResId039 = 2131364669;
    public static final int upperResId040 = 2131364740;
    public static final int upperResId041 = 2131361943;
    public static final int upperResId042 = 2131362252;
    public static final int upperResId043 = 2131362704;
    public static final int upperResId044 = 2131363106;
    public static final int upperResId045 = 2131363533;
    public static final int upperResId046 = 2131363921;
    public static final int upperResId047 = 2131364670;
    public static final int upperResId048 = 2131364775;
    public static final int upperResId049 = 2131361944;
    public static final int upperResId050 = 2131362253;
    public static final int upperResId051 = 2131362707;
    public static final int upperResId052 = 2131363107;
    public static final int upperResId053 = 2131363534;
    public static final int upperResId054 = 2131363922;
    public static final int upperResId055 = 2131364671;
    public static final int upperResId056 = 2131364776;
    public static final int upperResId057 = 2131361946;
    public static final int upperResId058 = 2131362300;
    public static final int upperResId059 = 2131362758;
    public static final int upperResId060 = 2131363305;
    public static final int upperResId061 = 2131363535;
    public static final int upperResId062 = 2131363923;
    public static final int upperResId063 = 2131364672;
    public static final int upperResId064 = 2131364777;
    public static final int upperResId065 = 2131361947;
    public static final int upperResId066 = 2131362301;
    public static final int upperResId067 = 2131362759;
    public static final int upperResId068 = 2131363306;
    public static final int upperResId069 = 2131363536;
    public static final int upperResId070 = 2131363924;
    public static final int upperResId071 = 2131364673;
    public static final int upperResId072 = 2131364778;
    public static final int upperResId073 = 2131361948;
    public static final int upperResId074 = 2131362302;
    public static final int upperResId075 = 2131362760;
    public static final int upperResId076 = 2131363308;
    public static final int upperResId077 = 2131363537;
    public static final int upperResId078 = 2131363925;
    public static final int upperResId079 = 2131364674;
    public static final int upperResId080 = 2131364779;
    public static final int upperResId081 = 2131361949;
    public static final int upperResId082 = 2131362305;
    public static final int upperResId083 = 2131362761;
    public static final int upperResId084 = 2131363309;
    public static final int upperResId085 = 2131363539;
    public static final int upperResId086 = 2131363926;
    public static final int upperResId087 = 2131364675;
    public static final int upperResId088 = 2131364780;
    public static final int upperResId089 = 2131361950;
    public static final int upperResId090 = 2131362306;
    public static final int upperResId091 = 2131362762;
    public static final int upperResId092 = 2131363391;
    public static final int upperResId093 = 2131363540;
    public static final int upperResId094 = 2131363928;
    public static final int upperResId095 = 2131364676;
    public static final int upperResId096 = 2131364781;
    public static final int upperResId097 = 2131361951;
    public static final int upperResId098 = 2131362307;
    public static final int upperResId099 = 2131362763;
    public static final int upperResId100 = 2131363398;
    public static final int upperResId101 = 2131363541;
    public static final int upperResId102 = 2131363936;
    public static final int upperResId103 = 2131364677;
    public static final int upperResId104 = 2131364782;
    /**
     * The run starts move up over time: 105 starts at 2131362005, while 001 started at 2131361934.
     * No run here starts below the run before it.
     */
    public static final int upperResId105 = 2131362005;
    public static final int upperResId106 = 2131362308;
    public static final int upperResId107 = 2131362764;
    public static final int upperResId108 = 2131363477;
    public static final int upperResId109 = 2131363542;
    public static final int upperResId110 = 2131363969;
    public static final int upperResId111 = 2131364678;
    public static final int upperResId112 = 2131364783;
    public static final int upperResId113 = 2131362006;
    public static final int upperResId114 = 2131362329;
    public static final int upperResId115 = 2131362765;
    public static final int upperResId116 = 2131363482;
    public static final int upperResId117 = 2131363543;
    public static final int upperResId118 = 2131363971;
    public static final int upperResId119 = 2131364679;
    public static final int upperResId120 = 2131364784;
    public static final int upperResId121 = 2131362007;
    public static final int upperResId122 = 2131362330;
    public static final int upperResId123 = 2131362766;
    public static final int upperResId124 = 2131363484;
    public static final int upperResId125 = 2131363544;
    public static final int upperResId126 = 2131363986;
    public static final int upperResId127 = 2131364680;
    public static final int upperResId128 = 2131364785;
    public static final int upperResId129 = 2131362008;
    public static final int upperResId130 = 2131362331;
    public static final int upperResId131 = 2131362767;
    public static final int upperResId132 = 2131363485;
    public static final int upperResId133 = 2131363546;
    public static final int upperResId134 = 2131363987;
    public static final int upperResId135 = 2131364681;
    public static final int upperResId136 = 2131364786;
    public static final int upperResId137 = 2131362023;
    public static final int upperResId138 = 2131362332;
    public static final int upperResId139 = 2131362768;
    public static final int upperResId140 = 2131363486;
    public static final int upperResId141 = 2131363567;
    public static final int upperResId142 = 2131364006;
    public static final int upperResId143 = 2131364682;
    public static final int upperResId144 = 2131364787;
    public static final int upperResId145 = 2131362024;
    public static final int upperResId146 = 2131362333;
    public static final int upperResId147 = 2131362782;
    public static final int upperResId148 = 2131363488;
    public static final int upperResId149 = 2131363568;
    public static final int upperResId150 = 2131364007;
    public static final int upperResId151 = 2131364683;
    public static final int upperResId152 = 2131364788;
    public static final int upperResId153 = 2131362025;
    public static final int upperResId154 = 2131362334;
    public static final int upperResId155 = 2131362784;
    public static final int upperResId156 = 2131363489;
    public static final int upperResId157 = 2131363569;
    public static final int upperResId158 = 2131364014;
    public static final int upperResId159 = 2131364684;
    public static final int upperResId160 = 2131364789;
    public static final int upperResId161 = 2131362026;
    public static final int upperResId162 = 2131362335;
    public static final int upperResId163 = 2131362785;
    public static final int upperResId164 = 2131363490;
    public static final int upperResId165 = 2131363570;
    public static final int upperResId166 = 2131364020;
    public static final int upperResId167 = 2131364685;
    public static final int upperResId168 = 2131364790;
    public static final int upperResId169 = 2131362027;
    public static final int upperResId170 = 2131362336;
    public static final int upperResId171 = 2131362786;
    public static final int upperResId172 = 2131363491;
    public static final int upperResId173 = 2131363571;
    public static final int upperResId174 = 2131364021;
    public static final int upperResId175 = 2131364686;
    public static final int upperResId176 = 2131364791;
    public static final int upperResId177 = 2131362028;
    public static final int upperResId178 = 2131362337;
    public static final int upperResId179 = 2131362787;
    public static final int upperResId180 = 2131363492;
    public static final int upperResId181 = 2131363572;
    public static final int upperResId182 = 2131364022;
    public static final int upperResId183 = 2131364688;
    public static final int upperResId184 = 2131364792;
    public static final int upperResId185 = 2131362029;
    public static final int upperResId186 = 2131362338;
    public static final int upperResId187 = 2131362788;
    public static final int upperResId188 = 2131363493;
    public static final int upperResId189 = 2131363575;
    public static final int upperResId190 = 2131364027;
    public static final int upperResId191 = 2131364693;
    public static final int upperResId192 = 2131364793;
    public static final int upperResId193 = 2131362030;
    public static final int upperResId194 = 2131362339;
    public static final int upperResId195 = 2131362789;
    public static final int upperResId196 = 2131363494;
    public static final int upperResId197 = 2131363576;
    public static final int upperResId198 = 2131364254;
    public static final int upperResId199 = 2131364696;
    public static final int upperResId200 = 2131364794;
    /**
     * The last upper run ends at 2131364795 with 208. The upper group holds 208 names in 26 runs
     * of eight, and no run is shorter.
     */
    public static final int upperResId201 = 2131362031;
    public static final int upperResId202 = 2131362360;
    public static final int upperResId203 = 2131362790;
    public static final int upperResId204 = 2131363496;
    public static final int upperResId205 = 2131363583;
    public static final int upperResId206 = 2131364256;
    public static final int upperResId207 = 2131364698;
    public static final int upperResId208 = 2131364795;
    /**
     * The lower values use the same band of numbers as the upper ones and mix into it. For
     * example, lowerResId214 is 2131361932, just two below upperResId001 at 2131361934. The upper
     * and lower prefixes therefore do not divide the values into separate ranges.
     */
    public static final int lowerResId001 = 2131361811;
    /**
     * The lower runs are nine entries long up to 189. Here 001 through 009 rise from 2131361811 to
     * 2131364796, and 010 then starts again at 2131361812.
     */
    public static final int lowerResId002 = 2131362033;
    public static final int lowerResId003 = 2131362361;
    public static final int lowerResId004 = 2131362791;
    public static final int lowerResId005 = 2131363498;
    public static final int lowerResId006 = 2131363584;
    public static final int lowerResId007 = 2131364259;
    public static final int lowerResId008 = 2131364699;
    public static final int lowerResId009 = 2131364796;
    public static final int lowerResId010 = 2131361812;
    public static final int lowerResId011 = 2131362034;
    public static final int lowerResId012 = 2131362362;
    public static final int lowerResId013 = 2131362792;
    public static final int lowerResId014 = 2131363499;
    public static final int lowerResId015 = 2131363585;
    public static final int lowerResId016 = 2131364280;
    public static final int lowerResId017 = 2131364700;
    public static final int lowerResId018 = 2131364797;
    public static final int lowerResId019 = 2131361813;
    public static final int lowerResId020 = 2131362036;
    public static final int lowerResId021 = 2131362363;
    public static final int lowerResId022 = 2131362810;
    public static final int lowerResId023 = 2131363500;
    public static final int lowerResId024 = 2131363586;
    public static final int lowerResId025 = 2131364294;
    public static final int lowerResId026 = 2131364701;
    public static final int lowerResId027 = 2131364798;
    public static final int lowerResId028 = 2131361814;
    public static final int lowerResId029 = 2131362038;
    public static final int lowerResId030 = 2131362364;
    public static final int lowerResId031 = 2131362811;
    public static final int lowerResId032 = 2131363502;
    public static final int lowerResId033 = 2131363587;
    public static final int lowerResId034 = 2131364320;
    public static final int lowerResId035 = 2131364702;
    public static final int lowerResId036 = 2131364800;
    public static final int lowerResId037 = 2131361815;
    public static final int lowerResId038 = 2131362039;
    public static final int lowerResId039 = 2131362424;
    public static final int lowerResId040 = 2131362833;
    public static final int lowerResId041 = 2131363503;
    public static final int lowerResId042 = 2131363720;
    public static final int lowerResId043 = 2131364321;
    public static final int lowerResId044 = 2131364703;
    public static final int lowerResId045 = 2131364802;
    public static final int lowerResId046 = 2131361816;
    public static final int lowerResId047 = 2131362040;
    public static final int lowerResId048 = 2131362443;
    public static final int lowerResId049 = 2131362853;
    public static final int lowerResId050 = 2131363504;
    public static final int lowerResId051 = 2131363721;
    public static final int lowerResId052 = 2131364328;
    public static final int lowerResId053 = 2131364704;
    public static final int lowerResId054 = 2131364803;
    public static final int lowerResId055 = 2131361817;
    public static final int lowerResId056 = 2131362041;
    public static final int lowerResId057 = 2131362444;
    public static final int lowerResId058 = 2131362854;
    public static final int lowerResId059 = 2131363505;
    public static final int lowerResId060 = 2131363750;
    public static final int lowerResId061 = 2131364360;
    public static final int lowerResId062 = 2131364705;
    public static final int lowerResId063 = 2131364804;
    public static final int lowerResId064 = 2131361818;
    public static final int lowerResId065 = 2131362066;
    public static final int lowerResId066 = 2131362445;
    public static final int lowerResId067 = 2131362855;
    public static final int lowerResId068 = 2131363506;
    public static final int lowerResId069 = 2131363751;
    public static final int lowerResId070 = 2131364429;
    public static final int lowerResId071 = 2131364706;
    public static final int lowerResId072 = 2131364817;
    public static final int lowerResId073 = 2131361819;
    public static final int lowerResId074 = 2131362148;
    public static final int lowerResId075 = 2131362446;
    public static final int lowerResId076 = 2131362856;
    public static final int lowerResId077 = 2131363507;
    public static final int lowerResId078 = 2131363752;
    public static final int lowerResId079 = 2131364430;
    public static final int lowerResId080 = 2131364707;
    public static final int lowerResId081 = 2131364818;
    public static final int lowerResId082 = 2131361820;
    public static final int lowerResId083 = 2131362149;
    public static final int lowerResId084 = 2131362447;
    public static final int lowerResId085 = 2131362857;
    public static final int lowerResId086 = 2131363508;
    public static final int lowerResId087 = 2131363753;
    public static final int lowerResId088 = 2131364435;
    public static final int lowerResId089 = 2131364708;
    public static final int lowerResId090 = 2131364819;
    public static final int lowerResId091 = 2131361821;
    public static final int lowerResId092 = 2131362150;
    public static final int lowerResId093 = 2131362448;
    public static final int lowerResId094 = 2131362858;
    public static final int lowerResId095 = 2131363509;
    public static final int lowerResId096 = 2131363754;
    public static final int lowerResId097 = 2131364648;
    public static final int lowerResId098 = 2131364709;
    public static final int lowerResId099 = 2131364825;
    public static final int lowerResId100 = 2131361822;
    public static final int lowerResId101 = 2131362151;
    public static final int lowerResId102 = 2131362449;
    public static final int lowerResId103 = 2131362859;
    public static final int lowerResId104 = 2131363511;
    public static final int lowerResId105 = 2131363755;
    public static final int lowerResId106 = 2131364649;
    public static final int lowerResId107 = 2131364711;
    public static final int lowerResId108 = 2131364826;
    public static final int lowerResId109 = 2131361823;
    public static final int lowerResId110 = 2131362152;
    public static final int lowerResId111 = 2131362450;
    public static final int lowerResId112 = 2131362860;
    public static final int lowerResId113 = 2131363512;
    public static final int lowerResId114 = 2131363756;
    public static final int lowerResId115 = 2131364650;
    public static final int lowerResId116 = 2131364712;
    public static final int lowerResId117 = 2131364827;
    public static final int lowerResId118 = 2131361824;
    public static final int lowerResId119 = 2131362153;
    public static final int lowerResId120 = 2131362451;
    public static final int lowerResId121 = 2131362861;
    public static final int lowerResId122 = 2131363513;
    public static final int lowerResId123 = 2131363757;
    public static final int lowerResId124 = 2131364651;
    public static final int lowerResId125 = 2131364713;
    public static final int lowerResId126 = 2131364828;
    public static final int lowerResId127 = 2131361825;
    public static final int lowerResId128 = 2131362155;
    public static final int lowerResId129 = 2131362452;
    public static final int lowerResId130 = 2131362862;
    public static final int lowerResId131 = 2131363514;
    public static final int lowerResId132 = 2131363873;
    public static final int lowerResId133 = 2131364652;
    public static final int lowerResId134 = 2131364714;
    public static final int lowerResId135 = 2131364829;
    public static final int lowerResId136 = 2131361826;
    public static final int lowerResId137 = 2131362158;
    public static final int lowerResId138 = 2131362453;
    public static final int lowerResId139 = 2131362966;
    public static final int lowerResId140 = 2131363515;
    public static final int lowerResId141 = 2131363874;
    public static final int lowerResId142 = 2131364653;
    public static final int lowerResId143 = 2131364715;
    public static final int lowerResId144 = 2131364830;
    public static final int lowerResId145 = 2131361827;
    public static final int lowerResId146 = 2131362159;
    public static final int lowerResId147 = 2131362454;
    public static final int lowerResId148 = 2131362967;
    public static final int lowerResId149 = 2131363516;
    public static final int lowerResId150 = 2131363875;
    public static final int lowerResId151 = 2131364654;
    public static final int lowerResId152 = 2131364716;
    public static final int lowerResId153 = 2131364831;
    public static final int lowerResId154 = 2131361828;
    public static final int lowerResId155 = 2131362161;
    public static final int lowerResId156 = 2131362455;
    public static final int lowerResId157 = 2131362968;
    public static final int lowerResId158 = 2131363517;
    public static final int lowerResId159 = 2131363904;
    public static final int lowerResId160 = 2131364655;
    public static final int lowerResId161 = 2131364717;
    public static final int lowerResId162 = 2131364832;
    public static final int lowerResId163 = 2131361829;
    public static final int lowerResId164 = 2131362162;
    public static final int lowerResId165 = 2131362456;
    public static final int lowerResId166 = 2131362969;
    public static final int lowerResId167 = 2131363518;
    public static final int lowerResId168 = 2131363905;
    public static final int lowerResId169 = 2131364656;
    public static final int lowerResId170 = 2131364718;
    public static final int lowerResId171 = 2131364834;
    public static final int lowerResId172 = 2131361830;
    public static final int lowerResId173 = 2131362164;
    public static final int lowerResId174 = 2131362457;
    public static final int lowerResId175 = 2131363075;
    public static final int lowerResId176 = 2131363519;
    public static final int lowerResId177 = 2131363906;
    public static final int lowerResId178 = 2131364657;
    public static final int lowerResId179 = 2131364719;
    public static final int lowerResId180 = 2131364843;
    /**
     * The last nine-entry run is 181 through 189, which tops out at 2131364844. That is the
     * largest value in this class.
     */
    public static final int lowerResId181 = 2131361831;
    public static final int lowerResId182 = 2131362165;
    public static final int lowerResId183 = 2131362458;
    public static final int lowerResId184 = 2131363077;
    public static final int lowerResId185 = 2131363520;
    public static final int lowerResId186 = 2131363907;
    public static final int lowerResId187 = 2131364658;
    public static final int lowerResId188 = 2131364720;
    public static final int lowerResId189 = 2131364844;
    /**
     * From 190 onward the lower runs are eight long, like the upper ones. For example, 190 through
     * 197 rise from 2131361832 to 2131364721. This gives 21 runs of nine plus 5 runs of eight, for
     * 229 names in total.
     */
    public static final int lowerResId190 = 2131361832;
    public static final int lowerResId191 = 2131362176;
    public static final int lowerResId192 = 2131362473;
    public static final int lowerResId193 = 2131363078;
    public static final int lowerResId194 = 2131363521;
    public static final int lowerResId195 = 2131363908;
    public static final int lowerResId196 = 2131364659;
    public static final int lowerResId197 = 2131364721;
    public static final int lowerResId198 = 2131361833;
    public static final int lowerResId199 = 2131362177;
    public static final int lowerResId200 = 2131362474;
    public static final int lowerResId201 = 2131363084;
    public static final int lowerResId202 = 2131363522;
    public static final int lowerResId203 = 2131363909;
    public static final int lowerResId204 = 2131364660;
    public static final int lowerResId205 = 2131364722;
    /**
     * This run and the ones after it keep the eight-entry shape through 229. The final value,
     * 2131364725, falls below the end of the earlier nine-entry runs.
     */
    public static final int lowerResId206 = 2131361834;
    public static final int lowerResId207 = 2131362178;
    public static final int lowerResId208 = 2131362488;
    public static final int lowerResId209 = 2131363086;
    public static final int lowerResId210 = 2131363523;
    public static final int lowerResId211 = 2131363910;
    public static final int lowerResId212 = 2131364661;
    public static final int lowerResId213 = 2131364723;
    public static final int lowerResId214 = 2131361932;
    public static final int lowerResId215 = 2131362179;
    public static final int lowerResId216 = 2131362489;
    public static final int lowerResId217 = 2131363099;
    public static final int lowerResId218 = 2131363525;
    public static final int lowerResId219 = 2131363912;
    public static final int lowerResId220 = 2131364662;
    public static final int lowerResId221 = 2131364724;
    /**
     * The final lower run ends at 229. Each value is a decimal int literal and must stay at or
     * below 2147483647, or the file will not compile.
     */
    public static final int lowerResId222 = 2131361933;
    public static final int lowerResId223 = 2131362180;
    public static final int lowerResId224 = 2131362490;
    public static final int lowerResId225 = 2131363100;
    public static final int lowerResId226 = 2131363526;
    public static final int lowerResId227 = 2131363914;
    public static final int lowerResId228 = 2131364663;
    public static final int lowerResId229 = 2131364725;
}
