/*
 * Tests the game engine's rules by calling update() tick by tick and feeding it taps and drags at
 * fixed design-space points. setUp replaces the generated level with 30 platforms, 100 wide, their
 * tops at TOP, placed edge to edge from x -20, so the ninja lands and runs on solid ground. The
 * step helper removes enemies and fighters spawned beyond x 569 after each tick, so only sprites a
 * test adds take part. Each test reads lives, score, power, weapon and stage state, and sprite
 * action codes after a known number of ticks.
 */
package com.dorberia.weapons.devil.ninja.games.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The engine's rules on a flat platform with its top at 240 (the ninja stands at x 45..115,
 * y 170..240). What the engine spawns at the right edge is taken away after each tick.
 */
@RunWith(RobolectricTestRunner.class)
public class GameEngineTest {
    private static final int TOP = 240;
    private GameEngine engine;
    private AttackSprite ninja;

    @Before
    public void setUp() {
        // The level, the pickups and the ninja come from the engine; the next lines keep the ninja
        // and swap out the rest.
        engine = new GameEngine(0);
        ninja = engine.attackSprite;
        engine.roads.clear();
        engine.pickups.clear();
        for (int i = 0; i < 30; i++) {
            // Platform x runs -20, 80, 180 and so on, so each one starts where the previous ends;
            // the first gets 1 as its sixth argument, the others 2.
            engine.roads.add(new NinjaBody(i, -20 + i * 100, TOP, 100, 140, i == 0 ? 1 : 2, 0, 0, 25));
        }
    }

    private void step(int ticks) {
        for (int i = 0; i < ticks; i++) {
            engine.update();
            // 569 is the design width (ScreenScale maps 1138 pixels to 569 at scale 2), so this
            // drops whatever the engine spawns off the right edge.
            engine.enemies.removeIf(e -> e.getX() > 569);
            engine.fighters().removeIf(f -> f.getX() > 569);
        }
    }

    private void land() {
        // Thirty ticks let the ninja fall and settle, shown by action 1 and its bottom resting on
        // TOP.
        step(30);
        assertEquals(1, ninja.getAction());
        assertEquals(TOP, ninja.getBottom());
    }

    private EnemySprite enemyAt(int x) {
        EnemySprite enemy = new EnemySprite(x, 0, false, false);
        enemy.setBottom(TOP);
        engine.enemies.add(enemy);
        return enemy;
    }

    /**
     * A tap on the left side at x 40 jumps; a tap on the right at x 529 attacks.
     */
    private void jump() { engine.handleTap(40, 280); }
    private void attack() { engine.handleTap(529, 280); }

    @Test
    public void theNinjaLandsRunsOffAnEdgeAndFallsIntoAGap() {
        // Three platforms end at x 280 and the next starts at 1500, leaving a gap the ninja must
        // run into.
        engine.roads.clear();
        for (int i = 0; i < 3; i++) engine.roads.add(new NinjaBody(i, -20 + i * 100, TOP, 100, 140, 2, 0, 0, 25));
        engine.roads.add(new NinjaBody(3, 1500, TOP, 100, 140, 2, 0, 0, 25));
        land();
        boolean ranOff = false;
        // Stops after 80 ticks or as soon as the status leaves 1.
        for (int i = 0; i < 80 && engine.gameStatus == 1; i++) {
            step(1);
            ranOff |= ninja.getAction() == 3;
        }
        assertTrue(ranOff);
        assertEquals(4, engine.gameStatus);
        assertEquals(6, ninja.getAction());
        // Falling into the gap ends the game with status 4 and action 6 while all three lives
        // remain.
        assertEquals(3, engine.getLives());
    }

    @Test
    public void theNinjaJumpsTwiceAtMostBeforeLanding() {
        land();
        jump();
        step(3);
        jump();
        // Two taps in the air count as two jumps.
        assertEquals(2, ninja.getHits());
        step(14);
        int y = ninja.getY();
        jump();
        step(1);
        // y grows downward, so a larger y one tick after a third tap means it did not lift the
        // ninja.
        assertTrue("a third jump in the air", ninja.getY() > y);
        step(60);
        assertEquals(1, ninja.getAction());
        y = ninja.getY();
        jump();
        step(1);
        // After landing, the jump count is spent again, and one tap raises the ninja.
        assertTrue(ninja.getY() < y);
    }

    @Test
    public void theSlashKillsWhatIsInReachAndScores() {
        land();
        // The enemy at x 130 and the fighter at (120, 150) are both within slash reach of the
        // ninja, which stands at x 45..115.
        EnemySprite enemy = enemyAt(130);
        FighterSprite fighter = new FighterSprite(120, 150, false, false);
        engine.fighters().add(fighter);
        attack();
        step(1);
        assertEquals(3, enemy.getAction());
        assertEquals(2, fighter.getState());
        // Two kills give 2 energy balls, 4 power each for 8, and a score of distance plus 20.
        assertEquals(2, engine.getEnergyBalls());
        assertEquals(8, engine.getPower());
        assertEquals(1, engine.getHitbox().kind);
        assertEquals(engine.getDistance() + 20, engine.getScore());
        assertEquals(3, engine.getLives());
    }

    @Test
    public void fallingOntoAnEnemyStompsIt() {
        // No land() here: the ninja starts above the platform and falls onto an enemy placed under
        // it; the loop stops on the stomp or after 40 ticks.
        EnemySprite enemy = enemyAt(45);
        for (int i = 0; i < 40 && enemy.getAction() != 3; i++) {
            engine.update();
            enemy.moveX(7);
        }
        assertEquals(3, enemy.getAction());
        assertEquals(3, engine.getLives());
        assertEquals(1, engine.getEnergyBalls());
        // A stomp costs no life and gives one energy ball; on the next tick the ninja's bottom
        // rises, which is the bounce.
        int bottom = ninja.getBottom();
        engine.update();
        assertTrue("bounces up", ninja.getBottom() < bottom);
    }

    @Test
    public void touchHurtsThenGivesInvincibilityAndTheThirdHurtKills() {
        land();
        // A touch costs one life (3 to 2) and sets the hurt action 4.
        enemyAt(60);
        step(1);
        assertEquals(2, engine.getLives());
        assertEquals(4, ninja.getAction());
        // A second touch within the following 12 ticks costs nothing, and the ninja returns to
        // action 1.
        enemyAt(60);
        step(12);
        assertEquals(2, engine.getLives());
        assertEquals(1, ninja.getAction());
        step(30);
        // A platform with 1 as its eighth argument, placed under the ninja, takes a life (2 to 1);
        // it is removed after that single tick.
        engine.roads.addFirst(new NinjaBody(99, 40, TOP, 100, 140, 2, 0, 1, 25));
        step(1);
        assertEquals(1, engine.getLives());
        engine.roads.removeFirst();
        step(41);
        // After 41 more ticks, a touching fighter takes the last life, and losing all lives ends
        // the game with status 4 and action 6.
        engine.fighters().add(new FighterSprite(60, 150, false, false));
        step(1);
        assertEquals(0, engine.getLives());
        assertEquals(4, engine.gameStatus);
        assertEquals(6, ninja.getAction());
    }

    @Test
    public void dartsFlyKillAndFallWhileTheyLast() {
        land();
        Weapon weapon = engine.getWeapon();
        EnemySprite enemy = enemyAt(300);
        attack();
        // One attack throws a dart and ammo drops from 10 to 9.
        assertEquals(9, weapon.ammo);
        step(1);
        assertEquals(1, weapon.getFlyPoints().size());
        step(10);
        // Within 10 more ticks the dart reaches x 300 and kills the enemy, leaving the flying list
        // for the falling list, which empties after 20 ticks.
        assertEquals(3, enemy.getAction());
        assertTrue(weapon.getFlyPoints().isEmpty());
        assertEquals(1, weapon.getDownPoints().size());
        step(20);
        assertTrue(weapon.getDownPoints().isEmpty());

        attack();
        step(35);
        // A dart that hits nothing leaves the flying list after it passes the screen edge, within
        // 35 ticks.
        assertTrue("a dart past the edge", weapon.getFlyPoints().isEmpty());
        // With no ammo, an attack throws nothing and the hold state stays 0.
        weapon.ammo = 0;
        attack();
        step(1);
        assertTrue(weapon.getFlyPoints().isEmpty());
        assertEquals(0, weapon.getHoldState());
    }

    @Test
    public void theKnifeCostsFiveFliesAloneAndKills() {
        land();
        Weapon weapon = engine.getWeapon();
        EnemySprite enemy = enemyAt(300);
        // Two drags on the right start the knife, costing 5 ammo (10 to 5); status 1 lasts while
        // it is out and returns to 0 within 40 ticks.
        engine.handleDrag(529, 280);
        engine.handleDrag(529, 280);
        assertEquals(5, weapon.ammo);
        assertEquals(1, weapon.getStatus());
        step(10);
        assertEquals(3, enemy.getAction());
        step(40);
        assertEquals(0, weapon.getStatus());
        // With 4 ammo, below the cost of 5, a drag neither starts the knife nor spends ammo.
        weapon.ammo = 4;
        engine.handleDrag(529, 280);
        assertEquals(0, weapon.getStatus());
        assertEquals(4, weapon.ammo);
    }

    @Test
    public void coinsGiveDartsAndFoodALifeUpToThree() {
        land();
        // Kind 1 is collected as a coin and kind 2 as food; both are placed at (60, 180), inside
        // the ninja's box.
        AnimatedSprite coin = new AnimatedSprite(1, 60, 180);
        engine.pickups.add(coin);
        engine.pickups.add(new AnimatedSprite(2, 60, 180));
        step(1);
        assertEquals(2, coin.getState());
        assertEquals(1, engine.getCoins());
        // One coin adds one dart (10 to 11); food at three lives leaves the count at 3.
        assertEquals(11, engine.getWeapon().ammo);
        assertEquals(3, engine.getLives());
        assertTrue(engine.getStage().isFading());

        enemyAt(60);
        step(1);
        assertEquals(2, engine.getLives());
        // After a hurt brings lives to 2, food restores them to 3.
        engine.pickups.add(new AnimatedSprite(2, 60, 180));
        step(1);
        assertEquals(3, engine.getLives());
    }

    @Test
    public void tenKillsReadyTheDragonAndFullPowerTheDevil() {
        land();
        // Before the dragon is ready, this tap only sets frame 1 at stage index 6.
        engine.handleTap(529, 220);
        assertEquals(1, engine.getStage().getFrameIndex(6));
        // Ten enemies in reach die in one slash, giving 10 energy balls and 40 power, which
        // readies both the dragon and the stage's power state.
        for (int i = 0; i < 10; i++) enemyAt(130);
        attack();
        step(1);
        assertEquals(10, engine.getEnergyBalls());
        assertEquals(40, engine.getPower());
        assertTrue(engine.isDragonReady());
        assertTrue(engine.getStage().isPowerReady());

        EnemySprite near = enemyAt(400);
        EnemySprite far = enemyAt(700);
        // The dragon kills the enemy at x 400 but not the one at 700, past the 569 edge; it is
        // then spent and the stage rotates.
        engine.handleTap(529, 220);
        assertEquals(3, near.getAction());
        assertEquals(1, far.getAction());
        assertFalse(engine.isDragonReady());
        assertTrue(engine.getStage().isRotated());
        // The surviving far enemy is removed so it cannot touch the ninja later in the test.
        engine.enemies.remove(far);

        // A tap at (285, 100) spends all power, switches the role mode to 1 and starts the slide.
        engine.handleTap(285, 100);
        assertEquals(0, engine.getPower());
        assertEquals(1, engine.getRoleMode());
        assertTrue(engine.getSlide().isActive());
        EnemySprite touching = enemyAt(60);
        step(1);
        // During the slide a touching enemy sets action 5 and costs no life, and it dies within 10
        // ticks.
        assertEquals(5, ninja.getAction());
        assertEquals(3, engine.getLives());
        step(10);
        assertEquals(3, touching.getAction());
        // Within 130 more ticks the slide ends, role mode returns to 0 and the ninja runs again.
        step(130);
        assertFalse(engine.getSlide().isActive());
        assertEquals(0, engine.getRoleMode());
        assertEquals(1, ninja.getAction());
    }

    @Test
    public void tapsAnswerByStateAndResetReleasesTheButtons() {
        land();
        Stage stage = engine.getStage();
        // While running, a tap in the middle of the screen hits no button and returns 0.
        assertEquals(0, engine.handleTap(300, 150));
        jump();
        assertEquals(2, stage.getFrameIndex(1));
        // The button at (26, 26) returns 3 and pauses: status 2, the badge is shown, and distance
        // stays the same over the following ticks.
        assertEquals(3, engine.handleTap(26, 26));
        assertEquals(2, engine.gameStatus);
        assertTrue(stage.isPauseBadgeShown());
        int distance = engine.getDistance();
        step(5);
        assertEquals(distance, engine.getDistance());
        // reset() puts the jump button frame back to 1 and hides the badge; the next tap returns 4
        // and resumes with status 1.
        engine.reset();
        assertEquals(1, stage.getFrameIndex(1));
        assertFalse(stage.isPauseBadgeShown());
        assertEquals(4, engine.handleTap(300, 150));
        assertEquals(1, engine.gameStatus);

        // y 400 is below the design height of 320 (960 pixels at scale 3), so the next tick ends
        // the game.
        ninja.setY(400);
        step(1);
        assertEquals(4, engine.gameStatus);
        // Taps are ignored (return 0) until, 29 ticks later, the tap hint appears; a tap then
        // moves the status to 3.
        assertEquals(0, engine.handleTap(300, 150));
        assertEquals(4, engine.gameStatus);
        step(29);
        assertTrue(stage.isTapHintVisible());
        assertEquals(0, engine.handleTap(300, 150));
        assertEquals(3, engine.gameStatus);
    }

    @Test
    public void theBackdropFillsTheWidthWhenItsTilesEndExactlyThere() {
        // Tiles 100 wide scrolled by 31: 69 px of the first, then five whole tiles end at 569.
        ScrollingBackground backdrop = new ScrollingBackground(100);
        backdrop.setSpeed(31);
        backdrop.scroll();
        int[] right = {0};
        // Each drawn tile must start where the previous one ended, so a gap or overlap fails;
        // right[0] is an array so the anonymous class can update it.
        backdrop.draw(new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                assertEquals(right[0], dst.left);
                right[0] = dst.right;
            }
        }, Bitmap.createBitmap(100, 320, Bitmap.Config.ARGB_8888));
        assertEquals(569, right[0]);
    }

    @Test
    public void theScaleMapsTheLayoutOntoTheScreen() {
        // 1138 / 569 gives scale 2 and 960 / 320 gives scale 3; the inverse maps these screen
        // edges back to the 569 x 320 design size.
        ScreenScale.screenWidth = 1138;
        ScreenScale.screenHeight = 960;
        assertEquals(2.0f, ScreenScale.getScaleX(), 0.001f);
        assertEquals(3.0f, ScreenScale.getScaleY(), 0.001f);
        assertEquals(569, ScreenScale.toDesignX(1138));
        assertEquals(320, ScreenScale.toDesignY(960));
    }
}
