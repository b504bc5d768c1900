/*
 * Keeps the layout view ids from the casino module's R class in one place, so engine code in
 * com.elmedor can refer to ViewIds instead of importing that R directly. Each constant holds the
 * same value as the R.id field it is named after. Most constants keep their id's own name; the
 * lobby ids get shorter upper-case names. ViewBindings reads raceButton and racesLabel from here,
 * but it reads the races logo straight from R.
 */
package com.elmedor;

import ro.elmedor.casino.R;

/**
 * The ids of the views the engine looks up in its layouts.
 */
public final class ViewIds {
    /**
     * Title and icon of a tab.
     */
    public static final int tabTitle = R.id.tabTitle;
    public static final int tabIcon = R.id.tabIcon;
    /**
     * Name and check mark of an environment entry.
     */
    public static final int environmentName = R.id.environmentName;
    public static final int environmentCheck = R.id.environmentCheck;
    /**
     * Container that holds a fragment's content.
     */
    public static final int fragmentContent = R.id.fragmentContent;
    /**
     * Answer input and the container for the questions.
     */
    public static final int answerInput = R.id.answerInput;
    public static final int questionsContainer = R.id.questionsContainer;
    /**
     * Lobby ids under upper-case names; the names differ from the ids, so a search for the lobby
     * id will not find these constants.
     */
    public static final int SCROLL_VIEW = R.id.lobbyScrollView;
    public static final int ROW_CONTAINER = R.id.lobbyRowContainer;
    public static final int MAINTENANCE_VIEW = R.id.lobbyMaintenance;
    public static final int MAINTENANCE_TEXT = R.id.lobbyMaintenanceText;
    public static final int FOOTER_VIEW = R.id.lobbyFooter;
    public static final int swipeRefreshLayout = R.id.swipeRefreshLayout;
    public static final int bannerText = R.id.bannerText;
    /**
     * Email container, its error view, its layout and its input.
     */
    public static final int email_container = R.id.email_container;
    public static final int email_error = R.id.email_error;
    public static final int email_layout = R.id.email_layout;
    public static final int input_email = R.id.input_email;
    /**
     * Password layout and field, followed by two rule columns.
     */
    public static final int passwordInputLayout = R.id.passwordInputLayout;
    public static final int passwordEditText = R.id.passwordEditText;
    public static final int rulesColumnFirst = R.id.rulesColumnFirst;
    public static final int rulesColumnSecond = R.id.rulesColumnSecond;
    /**
     * Date-of-birth layout and its input.
     */
    public static final int dateOfBirthLayout = R.id.dateOfBirthLayout;
    public static final int dateOfBirthInput = R.id.dateOfBirthInput;
    /**
     * Fields of the citizenship page. Second last name, community and national document match the
     * data that UserDataMapper.toUserDataUpdate sends and the ValidationType entries of the same
     * names.
     */
    public static final int secondLastNameInput = R.id.secondLastNameInput;
    public static final int secondLastNameLayout = R.id.secondLastNameLayout;
    public static final int communityInput = R.id.communityInput;
    public static final int communityLayout = R.id.communityLayout;
    public static final int nationalDocumentInput = R.id.nationalDocumentInput;
    public static final int nationalDocumentLayout = R.id.nationalDocumentLayout;
    /**
     * Choice between Spanish and other citizenship, each with its own details block. The CNP info
     * icon goes with the non-Spanish national document, since UserDataMapper.usesDni is false on
     * every site except Spain.
     */
    public static final int spanishOption = R.id.spanishOption;
    public static final int cnpInfoIcon = R.id.cnpInfoIcon;
    public static final int citizenshipText = R.id.citizenshipText;
    public static final int citizenshipHint = R.id.citizenshipHint;
    public static final int otherOption = R.id.otherOption;
    public static final int otherCountryPicker = R.id.otherCountryPicker;
    public static final int otherCountryDetails = R.id.otherCountryDetails;
    public static final int spanishDetails = R.id.spanishDetails;
    /**
     * Community and document fields for the other-country branch; the document field matches
     * OTHER_NATIONAL_DOCUMENT.
     */
    public static final int otherCommunityInput = R.id.otherCommunityInput;
    public static final int otherCommunityLayout = R.id.otherCommunityLayout;
    public static final int otherDocumentInput = R.id.otherDocumentInput;
    public static final int otherDocumentLayout = R.id.otherDocumentLayout;
    /**
     * Daily, weekly and monthly limit ids, each as a til_ and et_ pair, followed by the no-limits
     * switch, its labels and the currency selector.
     */
    public static final int til_daily_limit = R.id.til_daily_limit;
    public static final int et_daily_limit = R.id.et_daily_limit;
    public static final int til_weekly_limit = R.id.til_weekly_limit;
    public static final int et_weekly_limit = R.id.et_weekly_limit;
    public static final int til_monthly_limit = R.id.til_monthly_limit;
    public static final int et_monthly_limit = R.id.et_monthly_limit;
    public static final int et_focus_target = R.id.et_focus_target;
    public static final int ll_no_limits = R.id.ll_no_limits;
    public static final int tv_no_limits = R.id.tv_no_limits;
    public static final int switch_no_limits = R.id.switch_no_limits;
    public static final int tv_currency_local = R.id.tv_currency_local;
    public static final int rl_no_limits = R.id.rl_no_limits;
    public static final int tv_limits_explained = R.id.tv_limits_explained;
    public static final int tv_currency_account = R.id.tv_currency_account;
    public static final int ll_currency_selector = R.id.ll_currency_selector;
    public static final int error_view = R.id.error_view;
    /**
     * Phone code and phone number.
     */
    public static final int phoneCodeContainer = R.id.phoneCodeContainer;
    public static final int phoneCodeText = R.id.phoneCodeText;
    public static final int phoneNumberLayout = R.id.phoneNumberLayout;
    public static final int phoneNumberInput = R.id.phoneNumberInput;
    /**
     * Address form ids. The street name and house number fields match the split that
     * isStreetAndNumberMarket asks for; the region and postcode ids match REGION and
     * POSTCODE_MANUAL_ADDRESS.
     */
    public static final int addressContainer = R.id.addressContainer;
    public static final int addressLine1Layout = R.id.addressLine1Layout;
    public static final int addressLine1Field = R.id.addressLine1Field;
    public static final int streetNameContainer = R.id.streetNameContainer;
    public static final int streetNameLayout = R.id.streetNameLayout;
    public static final int streetNameField = R.id.streetNameField;
    public static final int houseNumberLayout = R.id.houseNumberLayout;
    public static final int houseNumberField = R.id.houseNumberField;
    public static final int cityTopAnchor = R.id.cityTopAnchor;
    public static final int cityLayout = R.id.cityLayout;
    public static final int cityField = R.id.cityField;
    public static final int cityPostcodeDivider = R.id.cityPostcodeDivider;
    public static final int regionLayout = R.id.regionLayout;
    public static final int regionField = R.id.regionField;
    public static final int countryContainer = R.id.countryContainer;
    public static final int countryPicker = R.id.countryPicker;
    public static final int postcodeLayout = R.id.postcodeLayout;
    public static final int postcodeField = R.id.postcodeField;
    public static final int postcodeSearchButton = R.id.postcodeSearchButton;
    /**
     * ViewBindings.bind reads this id as the races button.
     */
    public static final int raceButton = R.id.raceButton;
    /**
     * Ids of a titled list and its rows.
     */
    public static final int listTitle = R.id.listTitle;
    public static final int listRecycler = R.id.listRecycler;
    public static final int listPrimaryText = R.id.listPrimaryText;
    public static final int listSecondaryText = R.id.listSecondaryText;
    public static final int listFooter = R.id.listFooter;
    public static final int listEndBarrier = R.id.listEndBarrier;
    public static final int listDivider = R.id.listDivider;
    /**
     * ViewBindings.bind reads this id as the races terms label.
     */
    public static final int racesLabel = R.id.racesLabel;
    public static final int resultList = R.id.resultList;

    /**
     * The class only holds constants, so it is never instantiated.
     */
    private ViewIds() {
    }
}
