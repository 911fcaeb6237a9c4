/*
 * Turns a campaign mission number into a newly built MissionConfig by switching over the numbers 0
 * to 77. Each branch constructs a config with the mission number and two 9 arguments, then fills
 * it through chained setters and add calls with fixed literal values. Numbers outside that range,
 * negatives included, reach a default timed score mission, so every int gets a config. Within the
 * table, goal FIELDS always comes with an addFields call, and goal COLLECT with either element
 * requirements or a drop-down count. Restriction MOVES is always given setMaxMoves, while TIME and
 * INCREMENTAL_TIME are given setMaxTime.
 */
package eu.telridor.android.elementaljewels.games;

import eu.telridor.android.elementaljewels.enums.Breakables;
import eu.telridor.android.elementaljewels.enums.CagesConfig;
import eu.telridor.android.elementaljewels.enums.FieldsConfig;
import eu.telridor.android.elementaljewels.enums.FieldsStructure;
import eu.telridor.android.elementaljewels.enums.Goals;
import eu.telridor.android.elementaljewels.enums.Restrictions;
import eu.telridor.android.elementaljewels.system.MissionConfig;

/**
 * Has no fields and no instance members, so its single static method is the whole mission table
 * and calls share no state inside this class. Adding a mission means adding one more case block to
 * the switch below, following the same constructor, add calls, goal chain and limit pattern.
 */
public class CampaignGame {

    /**
     * Accepts any int without validation and never returns null, because every path through the
     * switch assigns a new MissionConfig. Values 0 to 77 select a hand-written case and anything
     * else selects the default, so a caller stepping past the last mission silently gets the
     * generic timed score config rather than an error.
     */
    public static MissionConfig getGameConfig(int missionNr) {
        // The null start is always overwritten: each of the 78 numbered cases and the default
        // assign a fresh object before their break, so this value never reaches the return
        // statement.
        MissionConfig config = null;
        // Case labels run from 0 to 77 with no gaps, and every block ends in break, so no case
        // falls through into the next. The two-digit markers above each case repeat the case
        // value.
        switch (missionNr) {
            //00
            case 0: {
                // Every branch passes missionNr through unchanged together with the same pair of 9
                // arguments, so giving one mission other values means editing only its own
                // constructor call.
                config = new MissionConfig(missionNr, 9, 9);
                // setGoal returns an object on which setRestriction and then setGemTypes can be
                // chained, so the three settings form a single statement; here goal SCORE,
                // restriction MOVES and 6 gem types.
                config.setGoal(Goals.SCORE)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                // The limit and target form their own chain after the goal chain: 12 moves for a
                // required score of 300, the fewest moves and the lowest score target of any case.
                config.setMaxMoves(12)
                        .setReqScore(300);
                break;
            }
            //01
            case 1: {
                config = new MissionConfig(missionNr, 9, 9);
                config.setGoal(Goals.COLLECT)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(15)
                        .setReqScore(400);
                // Six element requirements of 2 each add up to 12 items within 15 moves; earth is
                // not among them and setGemTypes receives 6.
                config.setReqAir(2)
                        .setReqElectrical(2)
                        .setReqFire(2)
                        .setReqIce(2)
                        .setReqPoison(2)
                        .setReqWater(2);
                break;
            }
            //02
            case 2: {
                config = new MissionConfig(missionNr, 9, 9);
                // First mission restricted by TIME: the branch calls setMaxTime(90) and never
                // setMaxMoves, aiming for 1500 points.
                config.setGoal(Goals.SCORE)
                        .setRestriction(Restrictions.TIME)
                        .setGemTypes(6);
                config.setMaxTime(90)
                        .setReqScore(1500);
                break;
            }
            //03
            case 3: {
                config = new MissionConfig(missionNr, 9, 9);
                // Passes 7 to setGemTypes; every case here that calls setReqEarth also passes 7,
                // and this one asks for 15 earth within 20 moves and no other element.
                config.setGoal(Goals.COLLECT)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(7);
                config.setMaxMoves(20)
                        .setReqScore(1000);
                config.setReqEarth(15);
                break;
            }
            //04
            case 4: {
                config = new MissionConfig(missionNr, 9, 9);
                // First addFields call; every FIELDS case makes exactly one such call, always with
                // FieldsStructure.SOLID and 2, and only the FieldsConfig value differs between
                // PREDEFINED, CROSS, BORDER and MIDDLE_VERTICAL_LINE. No other goal calls
                // addFields.
                config.addFields(FieldsConfig.PREDEFINED, FieldsStructure.SOLID, 2);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                // FIELDS missions still set a required score next to the field goal; here 1500
                // within 30 moves.
                config.setMaxMoves(30)
                        .setReqScore(1500);
                break;
            }
            //05
            case 5: {
                config = new MissionConfig(missionNr, 9, 9);
                config.setGoal(Goals.COLLECT)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(14)
                        .setReqScore(750);
                // Same six elements as case 1 but 3 each, giving 18 items in 14 moves instead of
                // 12 in 15, while the score target rises from 400 to 750.
                config.setReqAir(3)
                        .setReqElectrical(3)
                        .setReqFire(3)
                        .setReqIce(3)
                        .setReqPoison(3)
                        .setReqWater(3);
                break;
            }
            //06
            case 6: {
                config = new MissionConfig(missionNr, 9, 9);
                // INCREMENTAL_TIME is paired with setMaxTime just as TIME is, never with a move
                // limit; here 75 to reach 2000.
                config.setGoal(Goals.SCORE)
                        .setRestriction(Restrictions.INCREMENTAL_TIME)
                        .setGemTypes(6);
                config.setMaxTime(75)
                        .setReqScore(2000);
                break;
            }
            //07
            case 7: {
                config = new MissionConfig(missionNr, 9, 9);
                // Same shape as case 2 with less time and a higher target: 60 instead of 90, and
                // 2000 instead of 1500.
                config.setGoal(Goals.SCORE)
                        .setRestriction(Restrictions.TIME)
                        .setGemTypes(6);
                config.setMaxTime(60)
                        .setReqScore(2000);
                break;
            }
            //08
            case 8: {
                config = new MissionConfig(missionNr, 9, 9);
                config.setGoal(Goals.COLLECT)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(30)
                        .setReqScore(1500);
                // Each COLLECT case sets either element counts or a drop-down count, never both;
                // this one calls setReqDropDown(1), the smallest drop-down count in the table, and
                // sets no element.
                config.setReqDropDown(1);
                break;
            }
            //09
            case 9: {
                config = new MissionConfig(missionNr, 9, 9);
                // Uses the CROSS fields layout instead of PREDEFINED; case 59 is the only other
                // CROSS case, and it adds middle vertical cages.
                config.addFields(FieldsConfig.CROSS, FieldsStructure.SOLID, 2);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(25)
                        .setReqScore(2500);
                break;
            }
            //10
            case 10: {
                config = new MissionConfig(missionNr, 9, 9);
                config.setGoal(Goals.COLLECT)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(18)
                        .setReqScore(1500);
                // Five elements at 9 each, 45 items in 18 moves; water is left unset here, unlike
                // cases 1 and 5, which list all six elements other than earth.
                config.setReqAir(9)
                        .setReqElectrical(9)
                        .setReqFire(9)
                        .setReqIce(9)
                        .setReqPoison(9);
                break;
            }
            //11
            case 11: {
                config = new MissionConfig(missionNr, 9, 9);
                // First cage layout; addCages takes only a CagesConfig value with no count. In
                // every case, each add call comes before setGoal.
                config.addCages(CagesConfig.MIDDLE_LINES);
                config.setGoal(Goals.SCORE)
                        .setRestriction(Restrictions.INCREMENTAL_TIME)
                        .setGemTypes(6);
                // Target of 4500 within 90 under INCREMENTAL_TIME, more than twice case 6's 2000
                // within 75.
                config.setMaxTime(90)
                        .setReqScore(4500);
                break;
            }
            //12
            case 12: {
                config = new MissionConfig(missionNr, 9, 9);
                // BOTTOM cages combined with a drop-down count of 2 in 38 moves; case 57 repeats
                // this pairing with 40 moves and the same 3000 target.
                config.addCages(CagesConfig.BOTTOM);
                config.setGoal(Goals.COLLECT)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(38)
                        .setReqScore(3000);
                config.setReqDropDown(2);
                break;
            }
            //13
            case 13: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addFields(FieldsConfig.PREDEFINED, FieldsStructure.SOLID, 2);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(20)
                        .setReqScore(3000);
                break;
            }
            //14
            case 14: {
                config = new MissionConfig(missionNr, 9, 9);
                // BORDER fields layout, also used by cases 18 and 48; this one allows 52 moves
                // against their 40 and 42.
                config.addFields(FieldsConfig.BORDER, FieldsStructure.SOLID, 2);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(52)
                        .setReqScore(4000);
                break;
            }
            //15
            case 15: {
                config = new MissionConfig(missionNr, 9, 9);
                config.setGoal(Goals.COLLECT)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(7);
                config.setMaxMoves(50)
                        .setReqScore(3500);
                // Four elements including earth at 18 each, 72 items within 50 moves, with 7
                // passed to setGemTypes above.
                config.setReqAir(18)
                        .setReqElectrical(18)
                        .setReqFire(18)
                        .setReqEarth(18);
                break;
            }
            //16
            case 16: {
                config = new MissionConfig(missionNr, 9, 9);
                // The only case using CagesConfig.BORDER; under INCREMENTAL_TIME the target is
                // 5000 within 60.
                config.addCages(CagesConfig.BORDER);
                config.setGoal(Goals.SCORE)
                        .setRestriction(Restrictions.INCREMENTAL_TIME)
                        .setGemTypes(6);
                config.setMaxTime(60)
                        .setReqScore(5000);
                break;
            }
            //17
            case 17: {
                config = new MissionConfig(missionNr, 9, 9);
                // The only COLLECT mission restricted by TIME rather than MOVES, so its drop-down
                // count of 2 is paired with setMaxTime(110) instead of a move limit.
                config.setGoal(Goals.COLLECT)
                        .setRestriction(Restrictions.TIME)
                        .setGemTypes(6);
                config.setMaxTime(110)
                        .setReqScore(2500);
                config.setReqDropDown(2);
                break;
            }
            //18
            case 18: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addFields(FieldsConfig.BORDER, FieldsStructure.SOLID, 2);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(40)
                        .setReqScore(3500);
                break;
            }
            //19
            case 19: {
                config = new MissionConfig(missionNr, 9, 9);
                // Same PREDEFINED fields setup as case 4, with 43 moves and the target raised from
                // 1500 to 5000.
                config.addFields(FieldsConfig.PREDEFINED, FieldsStructure.SOLID, 2);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(43)
                        .setReqScore(5000);
                break;
            }
            //20
            case 20: {
                config = new MissionConfig(missionNr, 9, 9);
                config.setGoal(Goals.COLLECT)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(45)
                        .setReqScore(4000);
                // A drop-down count of 4, the highest value passed to setReqDropDown; case 33 also
                // uses 4, with 42 moves instead of 45.
                config.setReqDropDown(4);
                break;
            }
            //21
            case 21: {
                config = new MissionConfig(missionNr, 9, 9);
                config.setGoal(Goals.COLLECT)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(7);
                config.setMaxMoves(50)
                        .setReqScore(3500);
                // Three elements at 30 each, 90 items in 50 moves; 30 is the largest single
                // element requirement in the table and appears again only in case 49.
                config.setReqElectrical(30)
                        .setReqFire(30)
                        .setReqEarth(30);
                break;
            }
            //22
            case 22: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addFields(FieldsConfig.PREDEFINED, FieldsStructure.SOLID, 2);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(40)
                        .setReqScore(3000);
                break;
            }
            //23
            case 23: {
                config = new MissionConfig(missionNr, 9, 9);
                // Identical to case 22 apart from the move limit, 35 instead of 40.
                config.addFields(FieldsConfig.PREDEFINED, FieldsStructure.SOLID, 2);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(35)
                        .setReqScore(3000);
                break;
            }
            //24
            case 24: {
                config = new MissionConfig(missionNr, 9, 9);
                // Same MIDDLE_LINES cages as case 11, but with 60 and 3000 in place of 90 and
                // 4500.
                config.addCages(CagesConfig.MIDDLE_LINES);
                config.setGoal(Goals.SCORE)
                        .setRestriction(Restrictions.INCREMENTAL_TIME)
                        .setGemTypes(6);
                config.setMaxTime(60)
                        .setReqScore(3000);
                break;
            }
            //25
            case 25: {
                config = new MissionConfig(missionNr, 9, 9);
                config.setGoal(Goals.COLLECT)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(7);
                config.setMaxMoves(47)
                        .setReqScore(5000);
                // All seven elements at 15 each, 105 items within 47 moves; the order of these
                // chained element setters varies from case to case.
                config.setReqAir(15)
                        .setReqIce(15)
                        .setReqElectrical(15)
                        .setReqFire(15)
                        .setReqPoison(15)
                        .setReqWater(15)
                        .setReqEarth(15);
                break;
            }
            //26
            case 26: {
                config = new MissionConfig(missionNr, 9, 9);
                // First case with both cages and fields; addCages comes before addFields here and
                // in every such case except 58 and 59, where fields come first.
                config.addCages(CagesConfig.PREDEFINED);
                config.addFields(FieldsConfig.PREDEFINED, FieldsStructure.SOLID, 2);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(37)
                        .setReqScore(3000);
                break;
            }
            //27
            case 27: {
                config = new MissionConfig(missionNr, 9, 9);
                config.setGoal(Goals.COLLECT)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(45)
                        .setReqScore(4000);
                // Drop-down count of 3 within 45 moves, with a 4000 target.
                config.setReqDropDown(3);
                break;
            }
            //28
            case 28: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addCages(CagesConfig.PREDEFINED);
                config.addFields(FieldsConfig.PREDEFINED, FieldsStructure.SOLID, 2);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(34)
                        .setReqScore(3000);
                break;
            }
            //29
            case 29: {
                config = new MissionConfig(missionNr, 9, 9);
                // PREDEFINED cages with a TIME restriction and no fields: 100 to reach 3500.
                config.addCages(CagesConfig.PREDEFINED);
                config.setGoal(Goals.SCORE)
                        .setRestriction(Restrictions.TIME)
                        .setGemTypes(6);
                config.setMaxTime(100)
                        .setReqScore(3500);
                break;
            }
            //30
            case 30: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addCages(CagesConfig.PREDEFINED);
                config.addFields(FieldsConfig.PREDEFINED, FieldsStructure.SOLID, 2);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                // Same cages and fields as case 28, but with 25 moves instead of 34 and a target
                // of 4000 instead of 3000.
                config.setMaxMoves(25)
                        .setReqScore(4000);
                break;
            }
            //31
            case 31: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addFields(FieldsConfig.PREDEFINED, FieldsStructure.SOLID, 2);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                // 15 moves is the fewest given to any FIELDS case, with the target lowered to
                // 2000.
                config.setMaxMoves(15)
                        .setReqScore(2000);
                break;
            }
            //32
            case 32: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addFields(FieldsConfig.PREDEFINED, FieldsStructure.SOLID, 2);
                // One of three cases passing 7 to setGemTypes without any earth requirement; the
                // other two are 68 and 73.
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(7);
                config.setMaxMoves(28)
                        .setReqScore(2000);
                break;
            }
            //33
            case 33: {
                config = new MissionConfig(missionNr, 9, 9);
                config.setGoal(Goals.COLLECT)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(42)
                        .setReqScore(3500);
                config.setReqDropDown(4);
                break;
            }
            //34
            case 34: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addCages(CagesConfig.PREDEFINED);
                config.setGoal(Goals.COLLECT)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(30)
                        .setReqScore(3500);
                // Same six-element set at 15 each as case 60, 90 items in total; this case adds
                // PREDEFINED cages and allows 30 moves against case 60's 25.
                config.setReqAir(15)
                        .setReqIce(15)
                        .setReqElectrical(15)
                        .setReqFire(15)
                        .setReqPoison(15)
                        .setReqWater(15);
                break;
            }
            //35
            case 35: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addCages(CagesConfig.PREDEFINED);
                config.addFields(FieldsConfig.PREDEFINED, FieldsStructure.SOLID, 2);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(45)
                        .setReqScore(3500);
                break;
            }
            //36
            case 36: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addFields(FieldsConfig.PREDEFINED, FieldsStructure.SOLID, 2);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                // 17 moves and 2500 points, the same as case 42, which adds PREDEFINED cages to
                // this fields setup.
                config.setMaxMoves(17)
                        .setReqScore(2500);
                break;
            }
            //37
            case 37: {
                config = new MissionConfig(missionNr, 9, 9);
                config.setGoal(Goals.COLLECT)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(50)
                        .setReqScore(3000);
                // A drop-down count of 3 with 50 moves, the largest move allowance among drop-down
                // cases, matched by case 50, which adds cages.
                config.setReqDropDown(3);
                break;
            }
            //38
            case 38: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addCages(CagesConfig.PREDEFINED);
                config.addFields(FieldsConfig.PREDEFINED, FieldsStructure.SOLID, 2);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(22)
                        .setReqScore(3000);
                break;
            }
            //39
            case 39: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addCages(CagesConfig.PREDEFINED);
                config.addFields(FieldsConfig.PREDEFINED, FieldsStructure.SOLID, 2);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(38)
                        .setReqScore(3000);
                break;
            }
            //40
            case 40: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addCages(CagesConfig.PREDEFINED);
                config.addFields(FieldsConfig.PREDEFINED, FieldsStructure.SOLID, 2);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(26)
                        .setReqScore(2500);
                break;
            }
            //41
            case 41: {
                config = new MissionConfig(missionNr, 9, 9);
                config.setGoal(Goals.COLLECT)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(25)
                        .setReqScore(2000);
                // Four elements at 13 each, 52 items within 25 moves.
                config.setReqAir(13)
                        .setReqIce(13)
                        .setReqElectrical(13)
                        .setReqFire(13);
                break;
            }
            //42
            case 42: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addCages(CagesConfig.PREDEFINED);
                config.addFields(FieldsConfig.PREDEFINED, FieldsStructure.SOLID, 2);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(17)
                        .setReqScore(2500);
                break;
            }
            //43
            case 43: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addFields(FieldsConfig.PREDEFINED, FieldsStructure.SOLID, 2);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(22)
                        .setReqScore(3000);
                break;
            }
            //44
            case 44: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addFields(FieldsConfig.PREDEFINED, FieldsStructure.SOLID, 2);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(23)
                        .setReqScore(3000);
                break;
            }
            //45
            case 45: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addCages(CagesConfig.PREDEFINED);
                config.setGoal(Goals.COLLECT)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(7);
                // Same seven-element, 15-each requirement as case 25, with PREDEFINED cages added
                // and moves cut from 47 to 38.
                config.setMaxMoves(38)
                        .setReqScore(4000);
                config.setReqAir(15)
                        .setReqIce(15)
                        .setReqElectrical(15)
                        .setReqFire(15)
                        .setReqPoison(15)
                        .setReqWater(15)
                        .setReqEarth(15);
                break;
            }
            //46
            case 46: {
                config = new MissionConfig(missionNr, 9, 9);
                config.setGoal(Goals.SCORE)
                        .setRestriction(Restrictions.INCREMENTAL_TIME)
                        .setGemTypes(6);
                // 8000 within 90 is the highest score target among the numbered cases; only the
                // default's 10000 is higher.
                config.setMaxTime(90)
                        .setReqScore(8000);
                break;
            }
            //47
            case 47: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addFields(FieldsConfig.PREDEFINED, FieldsStructure.SOLID, 2);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(20)
                        .setReqScore(2300);
                break;
            }
            //48
            case 48: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addFields(FieldsConfig.BORDER, FieldsStructure.SOLID, 2);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(42)
                        .setReqScore(3500);
                break;
            }
            //49
            case 49: {
                config = new MissionConfig(missionNr, 9, 9);
                config.setGoal(Goals.COLLECT)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(34)
                        .setReqScore(5000);
                // Four elements at 30 each, 120 items in 34 moves, the largest element total of
                // any case.
                config.setReqAir(30)
                        .setReqIce(30)
                        .setReqElectrical(30)
                        .setReqFire(30);
                break;
            }
            //50
            case 50: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addCages(CagesConfig.PREDEFINED);
                config.setGoal(Goals.COLLECT)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(50)
                        .setReqScore(3000);
                config.setReqDropDown(3);
                break;
            }
            //51
            case 51: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addFields(FieldsConfig.PREDEFINED, FieldsStructure.SOLID, 2);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(50)
                        .setReqScore(3500);
                break;
            }
            //52
            case 52: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addFields(FieldsConfig.PREDEFINED, FieldsStructure.SOLID, 2);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(55)
                        .setReqScore(4000);
                break;
            }
            //53
            case 53: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addFields(FieldsConfig.PREDEFINED, FieldsStructure.SOLID, 2);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(42)
                        .setReqScore(3000);
                break;
            }
            //54
            case 54: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addFields(FieldsConfig.PREDEFINED, FieldsStructure.SOLID, 2);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(32)
                        .setReqScore(4000);
                break;
            }
            //55
            case 55: {
                config = new MissionConfig(missionNr, 9, 9);
                config.setGoal(Goals.COLLECT)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(7);
                // Element requirements are set before setMaxMoves here, as in cases 60, 70 and 75,
                // the reverse of the other COLLECT cases; four elements at 25 each, 100 items
                // within 47 moves.
                config.setReqAir(25)
                        .setReqElectrical(25)
                        .setReqPoison(25)
                        .setReqEarth(25);
                config.setMaxMoves(47)
                        .setReqScore(5000);
                break;
            }
            //56
            case 56: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addFields(FieldsConfig.PREDEFINED, FieldsStructure.SOLID, 2);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(38)
                        .setReqScore(2500);
                break;
            }
            //57
            case 57: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addCages(CagesConfig.BOTTOM);
                config.setGoal(Goals.COLLECT)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(40)
                        .setReqScore(3000);
                config.setReqDropDown(2);
                break;
            }
            //58
            case 58: {
                config = new MissionConfig(missionNr, 9, 9);
                // MIDDLE_VERTICAL_LINE exists in both FieldsConfig and CagesConfig; the fields
                // layout is used only here, and the cages layout only here and in case 59.
                config.addFields(FieldsConfig.MIDDLE_VERTICAL_LINE, FieldsStructure.SOLID, 2);
                config.addCages(CagesConfig.MIDDLE_VERTICAL_LINE);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(30)
                        .setReqScore(4500);
                break;
            }
            //59
            case 59: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addFields(FieldsConfig.CROSS, FieldsStructure.SOLID, 2);
                config.addCages(CagesConfig.MIDDLE_VERTICAL_LINE);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(40)
                        .setReqScore(4500);
                break;
            }
            //60
            case 60: {
                config = new MissionConfig(missionNr, 9, 9);
                // From here through case 77 every case calls addBreakables, always with
                // Breakables.PREDEFINED and 4, and no case before 60 calls it.
                config.addBreakables(Breakables.PREDEFINED, 4);
                config.setGoal(Goals.COLLECT)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setReqAir(15)
                        .setReqIce(15)
                        .setReqElectrical(15)
                        .setReqFire(15)
                        .setReqPoison(15)
                        .setReqWater(15);
                config.setMaxMoves(25)
                        .setReqScore(2500);
                break;
            }
            //61
            case 61: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addBreakables(Breakables.PREDEFINED, 4);
                config.addFields(FieldsConfig.PREDEFINED, FieldsStructure.SOLID, 2);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(32)
                        .setReqScore(3500);
                break;
            }
            //62
            case 62: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addBreakables(Breakables.PREDEFINED, 4);
                config.addFields(FieldsConfig.PREDEFINED, FieldsStructure.SOLID, 2);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(40)
                        .setReqScore(4250);
                break;
            }
            //63
            case 63: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addBreakables(Breakables.PREDEFINED, 4);
                config.addFields(FieldsConfig.PREDEFINED, FieldsStructure.SOLID, 2);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(28)
                        .setReqScore(4500);
                break;
            }
            //64
            case 64: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addBreakables(Breakables.PREDEFINED, 4);
                config.setGoal(Goals.COLLECT)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(44)
                        .setReqScore(4000);
                // Breakables with a drop-down count of 2 in 44 moves; case 72 repeats this with 40
                // moves and 3000 instead of 4000.
                config.setReqDropDown(2);
                break;
            }
            //65
            case 65: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addBreakables(Breakables.PREDEFINED, 4);
                config.addFields(FieldsConfig.PREDEFINED, FieldsStructure.SOLID, 2);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(38)
                        .setReqScore(4000);
                break;
            }
            //66
            case 66: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addBreakables(Breakables.PREDEFINED, 4);
                config.addFields(FieldsConfig.PREDEFINED, FieldsStructure.SOLID, 2);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(35)
                        .setReqScore(4500);
                break;
            }
            //67
            case 67: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addBreakables(Breakables.PREDEFINED, 4);
                config.addFields(FieldsConfig.PREDEFINED, FieldsStructure.SOLID, 2);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(35)
                        .setReqScore(4000);
                break;
            }
            //68
            case 68: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addBreakables(Breakables.PREDEFINED, 4);
                config.addFields(FieldsConfig.PREDEFINED, FieldsStructure.SOLID, 2);
                // Passes 7 to setGemTypes on a FIELDS mission with no earth requirement, as case
                // 32 does.
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(7);
                config.setMaxMoves(35)
                        .setReqScore(3500);
                break;
            }
            //69
            case 69: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addBreakables(Breakables.PREDEFINED, 4);
                config.addFields(FieldsConfig.PREDEFINED, FieldsStructure.SOLID, 2);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                // 5000 in 28 moves is the highest target among the FIELDS cases that also carry
                // breakables.
                config.setMaxMoves(28)
                        .setReqScore(5000);
                break;
            }
            //70
            case 70: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addBreakables(Breakables.PREDEFINED, 4);
                config.addCages(CagesConfig.PREDEFINED);
                config.setGoal(Goals.COLLECT)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(7);
                // Four elements including earth at 20 each, 80 items within 42 moves, with both
                // breakables and PREDEFINED cages on the config.
                config.setReqIce(20)
                        .setReqElectrical(20)
                        .setReqPoison(20)
                        .setReqEarth(20);
                config.setMaxMoves(42)
                        .setReqScore(3500);
                break;
            }
            //71
            case 71: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addBreakables(Breakables.PREDEFINED, 4);
                config.addFields(FieldsConfig.PREDEFINED, FieldsStructure.SOLID, 2);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(44)
                        .setReqScore(4000);
                break;
            }
            //72
            case 72: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addBreakables(Breakables.PREDEFINED, 4);
                config.setGoal(Goals.COLLECT)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(40)
                        .setReqScore(3000);
                config.setReqDropDown(2);
                break;
            }
            //73
            case 73: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addBreakables(Breakables.PREDEFINED, 4);
                // The only timed mission with breakables: 7500 within 85, with 7 gem types and no
                // element requirement.
                config.setGoal(Goals.SCORE)
                        .setRestriction(Restrictions.INCREMENTAL_TIME)
                        .setGemTypes(7);
                config.setMaxTime(85)
                        .setReqScore(7500);
                break;
            }
            //74
            case 74: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addBreakables(Breakables.PREDEFINED, 4);
                config.addFields(FieldsConfig.PREDEFINED, FieldsStructure.SOLID, 2);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(20)
                        .setReqScore(3500);
                break;
            }
            //75
            case 75: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addBreakables(Breakables.PREDEFINED, 4);
                config.addCages(CagesConfig.PREDEFINED);
                config.setGoal(Goals.COLLECT)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(7);
                // Earth is the only element required, as in case 3, but 20 within 24 moves, with
                // breakables and PREDEFINED cages added.
                config.setReqEarth(20);
                config.setMaxMoves(24)
                        .setReqScore(3000);
                break;
            }
            //76
            case 76: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addBreakables(Breakables.PREDEFINED, 4);
                config.addFields(FieldsConfig.PREDEFINED, FieldsStructure.SOLID, 2);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                config.setMaxMoves(25)
                        .setReqScore(4000);
                break;
            }
            //77
            case 77: {
                config = new MissionConfig(missionNr, 9, 9);
                config.addBreakables(Breakables.PREDEFINED, 4);
                config.addFields(FieldsConfig.PREDEFINED, FieldsStructure.SOLID, 2);
                config.setGoal(Goals.FIELDS)
                        .setRestriction(Restrictions.MOVES)
                        .setGemTypes(6);
                // Last numbered case; from 78 upward, numbers reach the default branch.
                config.setMaxMoves(25)
                        .setReqScore(4500);
                break;
            }
            default: {
                // Reached by every number outside 0 to 77, negatives included, and the
                // out-of-range number itself is passed to the constructor unchanged.
                config = new MissionConfig(missionNr, 9, 9);
                // No add call is made here, so this config has no fields, cages or breakables.
                config.setGoal(Goals.SCORE)
                        .setRestriction(Restrictions.TIME);
                // setGemTypes is chained after setReqScore here instead of after setRestriction,
                // which compiles only because both chains expose it; the values are 150, 10000 and
                // 6.
                config.setMaxTime(150)
                        .setReqScore(10000)
                        .setGemTypes(6);
                break;
            }

        }
        // Always a newly constructed object, so two calls, even with the same number, never return
        // the same instance.
        return config;
    }
}
