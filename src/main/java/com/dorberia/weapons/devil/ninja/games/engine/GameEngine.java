/*
 * Runs one ninja run. The constructor lays a starting platform and fills the roads. Each update
 * scrolls segments, pickups, enemies and fighters left by the level's speed, applies gravity and
 * landing, spawns foes by distance, resolves weapon, slash, stomp and prop contacts, then ticks
 * the HUD. Taps and drags change the vertical speed, the weapon, the slide or the pause state
 * between ticks, while lives, kills, power and dragon charge are shared counters fed by kill and
 * hurt. Losing the last life or dropping below the screen calls die, which switches to FAILING;
 * from then on only the fail animation advances until a tap ends the game.
 */
package com.dorberia.weapons.devil.ninja.games.engine;

import android.graphics.Point;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

/**
 * The game's rules on the 569x320 layout. GameThread calls update() once a tick while gameStatus
 * is 1 (running) or 4 (failing); 2 is paused and 3 over. Taps come from the UI thread in layout
 * units, so they and update() hold the engine's lock.
 */
public final class GameEngine {
    public static final int RUNNING = 1, PAUSED = 2, OVER = 3, FAILING = 4;
    static final int SCREEN_WIDTH = 569, SCREEN_HEIGHT = 320, MAX_POWER = 40;
    private static final int SPAWN_X = 589;
    private static final int SEGMENT_WIDTH = 100, SEGMENT_HEIGHT = 140, PROP_OFFSET = 25;
    private static final int GRAVITY = 1, MAX_FALL = 12, JUMP_SPEED = -13, STOMP_BOUNCE = -8;
    private static final int LAND_TOLERANCE = 10, STOMP_DEPTH = 30, SLASH_REACH = 40;
    private static final int MAX_LIVES = 3, START_AMMO = 10, POWER_PER_KILL = 4;
    private static final int DRAGON_KILLS = 10, HURT_TICKS = 12, INVINCIBLE_TICKS = 40;

    /**
     * Volatile so that a read without the lock, such as the status checks the test makes, sees the
     * latest value written by update or handleTap.
     */
    public volatile int gameStatus;
    public ScrollingBackground backdropNear, backdropFar;
    public LinkedList<NinjaBody> roads = new LinkedList<NinjaBody>();
    public AttackSprite attackSprite = new AttackSprite();
    public LinkedList<EnemySprite> enemies = new LinkedList<EnemySprite>();
    public LinkedList<AnimatedSprite> pickups = new LinkedList<AnimatedSprite>();
    private final LinkedList<FighterSprite> fighters = new LinkedList<FighterSprite>();
    private final Camera camera = new Camera();
    private final Stage stage = new Stage();
    private final SpawnTimer spawnTimer = new SpawnTimer();
    private final Hitbox hitbox = new Hitbox();
    private final Weapon weapon = new Weapon(START_AMMO);
    private final SlideSprite slide = new SlideSprite();
    private final Random random = new Random();
    private final int level;
    /**
     * roleMode 1 means the slide is running and makes hurt a no-op. dragonKills counts kills since
     * the dragon last fired and is kept apart from kills, which feeds the score.
     */
    private int lives = MAX_LIVES, kills, coins, power, distance, roleMode, dragonKills;
    /**
     * vy is the ninja's vertical speed in layout units per tick, positive downward. nextEnemy and
     * nextFighter are thresholds in raw distance units, not metres.
     */
    private int vy, hurtTicks, invincibleTicks, hitboxTicks, segments, nextEnemy, nextFighter;
    private boolean onGround, firstEnemy = true, firstFighter = true;

    /**
     * The first platform starts 20 units off the left edge with 7 segments and no extras, so the
     * ninja begins on plain ground. fillRoads then extends the roads past the right edge.
     */
    public GameEngine(int level) {
        this.level = level;
        gameStatus = RUNNING;
        attackSprite.reset();
        backdropNear = new ScrollingBackground(640);
        backdropFar = new ScrollingBackground(640);
        // The near layer scrolls at a quarter of world speed and the far layer at half; at level
        // 1, speed 9 gives 2.25 and 4.5.
        backdropNear.setSpeed(getVelocity() / 4.0F);
        backdropFar.setSpeed(getVelocity() / 2.0F);
        addPlatform(-20, 7, false);
        fillRoads();
        // The first enemy comes after 180 to 360 distance units, since nextInt(181) gives 0..180;
        // that is 20 to 40 ticks at level 1's speed of 9. The first fighter comes after 300 to 600
        // units.
        nextEnemy = 180 + random.nextInt(181);
        nextFighter = 300 + random.nextInt(301);
    }

    /**
     * Layout units per tick: level 1 gives 9, level 2 gives 12.
     */
    private int getVelocity() { return 6 + 3 * level; }

    /** Lays a platform of count segments from x: left edge, middles, right edge. */
    private void addPlatform(int x, int count, boolean extras) {
        // The top lies in 190..240 inclusive, and every segment of one platform shares it.
        final int top = 190 + random.nextInt(51);
        for (int i = 0; i < count; i++) {
            // Segment types are 1 for the left edge, 3 for the right edge and 2 for a middle; a
            // one-segment platform gets type 1.
            final int groundType = i == 0 ? 1 : (i == count - 1 ? 3 : 2);
            // Only middle segments of platforms with extras can get a prop, with a one-in-three
            // chance, of type 1..3. A value of 0 means no prop, and touch skips it.
            final int prop = extras && groundType == 2 && random.nextInt(3) == 0 ? 1 + random.nextInt(3) : 0;
            roads.add(new NinjaBody(segments++, x + i * SEGMENT_WIDTH, top, SEGMENT_WIDTH, SEGMENT_HEIGHT,
                    groundType, 0, prop, PROP_OFFSET));
        }
        if (extras) {
            // Rolls 0..2, half the time, lay a row of three kind-1 pickups 40 apart. Roll 3 lays
            // one kind-2 pickup, and rolls 4..5 lay nothing.
            final int roll = random.nextInt(6);
            if (roll < 3) {
                for (int i = 0; i < 3; i++) pickups.add(new AnimatedSprite(1, x + 50 + i * 40, top - 110));
            } else if (roll == 3) {
                pickups.add(new AnimatedSprite(2, x + 50, top - 110));
            }
        }
    }

    private void fillRoads() {
        // Adds platforms until the last right edge reaches 629, each after a gap of 50..110 units
        // and with 3..7 segments. getLast needs at least one segment, which the constructor's
        // first platform provides.
        while (roads.getLast().getRight() < SCREEN_WIDTH + 60) {
            addPlatform(roads.getLast().getRight() + 50 + random.nextInt(61), 3 + random.nextInt(5), true);
        }
    }

    /** The segment under x, or null over a gap. */
    private NinjaBody groundAt(int x) {
        // The test is half-open, [x, right), so a point on an edge shared by two segments belongs
        // to the right-hand one.
        for (NinjaBody segment : roads) {
            if (segment.getX() <= x && x < segment.getRight()) return segment;
        }
        return null;
    }

    public final synchronized void update() {
        // While failing, only the ninja's state machine and the fail screen advance and the world
        // stays frozen; handleTap ends the game once the tap hint shows.
        if (gameStatus == FAILING) {
            attackSprite.advanceStateMachine();
            stage.updateFail();
            return;
        }
        // Paused and over do nothing, which is why distance stays fixed while paused.
        if (gameStatus != RUNNING) return;
        final int v = getVelocity();
        distance += v;
        backdropNear.scroll();
        backdropFar.scroll();
        for (NinjaBody segment : roads) segment.moveX(-v);
        while (roads.getFirst().getRight() < -20) roads.removeFirst();
        fillRoads();
        moveNinja();
        // moveNinja may have called die. Returning here keeps a dead ninja from spawning foes,
        // scoring or being hurt this tick.
        if (gameStatus != RUNNING) return;
        spawn();
        moveEnemies(v);
        moveFighters(v);
        movePickups(v);
        weapon.update(v);
        hitWithWeapon();
        touch();
        // touch may have taken the last life through hurt, so the rest of the tick is skipped once
        // the status is FAILING.
        if (gameStatus != RUNNING) return;
        advanceSlide();
        // The hit marker steps through kinds 1 to 4, two ticks each, scrolling with the world,
        // then resets to kind 0. For example, a kill places kind 1 and the marker is gone 8 ticks
        // later, counting the kill's own tick.
        if (hitbox.kind != 0) {
            hitbox.moveX(-v);
            if (++hitboxTicks >= 2) {
                hitboxTicks = 0;
                if (hitbox.kind >= 4) hitbox.reset();
                else hitbox.kind++;
            }
        }
        if (invincibleTicks > 0) invincibleTicks--;
        // Only the hurt pose (action 4) is cleared when hurtTicks runs out, so a jump or slide
        // started meanwhile is left alone. The ninja goes back to action 1 on ground or action 3
        // in the air.
        if (hurtTicks > 0 && --hurtTicks == 0 && attackSprite.getAction() == 4) {
            attackSprite.setAction(onGround ? 1 : 3);
        }
        // The camera trails the ninja's vertical offset, and the stage gets metres, which are
        // distance / 10.
        camera.follow(attackSprite.getOffsetY());
        stage.update(power, invincibleTicks > 0, getDistance());
        spawnTimer.update();
        attackSprite.advanceStateMachine();
    }

    /** Gravity, landing on the segment under the ninja's centre, running off and falling out. */
    private void moveNinja() {
        final AttackSprite ninja = attackSprite;
        final int oldBottom = ninja.getBottom();
        // Speed grows by 1 a tick up to 12. A jump at -13 therefore rises for 12 ticks, 78 units
        // in all, before it falls.
        vy = Math.min(MAX_FALL, vy + GRAVITY);
        ninja.setY(ninja.getY() + vy);
        final NinjaBody ground = groundAt(ninja.getCenter().x);
        // Landing needs the feet to cross the top this tick from no more than 10 units below it. A
        // ninja whose feet were already deeper, such as one that fell into a gap beside the
        // platform, keeps falling.
        onGround = ground != null && oldBottom <= ground.getY() + LAND_TOLERANCE
                && ninja.getBottom() >= ground.getY();
        if (onGround) {
            // Jump (2) and fall (3) turn back into action 1 on landing; other actions, such as
            // hurt or slide, keep running.
            if (ninja.getAction() == 2 || ninja.getAction() == 3) ninja.setAction(1);
            ninja.setBottom(ground.getY());
            vy = 0;
        } else if (ninja.getAction() == 1) {
            ninja.setAction(3);
        }
        // Falling below the 320 bottom ends the run at once, however many lives are left.
        if (ninja.getY() > SCREEN_HEIGHT) die();
    }

    private void spawn() {
        // An enemy waits until a segment lies under x 589, just right of the screen. Over a gap
        // the threshold stays passed, so the spawn is retried on the next tick.
        if (distance >= nextEnemy) {
            final NinjaBody ground = groundAt(SPAWN_X);
            if (ground != null) {
                final EnemySprite enemy = new EnemySprite(SPAWN_X, 0, false, firstEnemy);
                enemy.setBottom(ground.getY());
                // After the first enemy, one in three spawns with action 2, which moveEnemies
                // moves 3 units a tick faster than the others.
                if (!firstEnemy && random.nextInt(3) == 0) enemy.setAction(2);
                firstEnemy = false;
                enemies.add(enemy);
                nextEnemy = distance + 180 + random.nextInt(181);
            }
        }
        if (distance >= nextFighter) {
            // Fighters need no ground; they appear at a height of 60..150.
            fighters.add(new FighterSprite(SPAWN_X, 60 + random.nextInt(91), false, firstFighter));
            firstFighter = false;
            nextFighter = distance + 300 + random.nextInt(301);
        }
    }

    private void moveEnemies(int v) {
        for (Iterator<EnemySprite> it = enemies.iterator(); it.hasNext();) {
            final EnemySprite enemy = it.next();
            final int action = enemy.getAction();
            // Killed enemies (action 3) drift with the ground at v, action 2 moves at v+4 and the
            // rest at v+1, so live ones also walk leftward.
            enemy.moveX(action == 3 ? -v : (action == 2 ? -(v + 4) : -(v + 1)));
            enemy.animate();
            // An enemy is removed once animate sets action 0 or once it is 20 units past the left
            // edge. Removing through the iterator keeps the loop valid.
            if (enemy.getAction() == 0 || enemy.getRight() < -20) it.remove();
        }
    }

    private void moveFighters(int v) {
        for (Iterator<FighterSprite> it = fighters.iterator(); it.hasNext();) {
            final FighterSprite fighter = it.next();
            // State 2, which kill sets, drifts with the ground; any other state flies 3 units a
            // tick faster.
            fighter.moveX(fighter.getState() == 2 ? -v : -(v + 3));
            fighter.update();
            if (fighter.getState() == 0 || fighter.getRight() < -30) it.remove();
        }
    }

    private void movePickups(int v) {
        for (Iterator<AnimatedSprite> it = pickups.iterator(); it.hasNext();) {
            final AnimatedSprite pickup = it.next();
            pickup.moveX(-v);
            pickup.update();
            // State 1 is collectible, and setting state 2 stops the same item from being collected
            // again on later ticks. Kind 1 adds a coin and a dart; kind 2 adds a life, capped at
            // 3.
            if (pickup.getState() == 1 && attackSprite.collidesWith(pickup)) {
                pickup.setState(2);
                if (pickup.getKind() == 1) {
                    coins++;
                    weapon.ammo++;
                } else {
                    lives = Math.min(MAX_LIVES, lives + 1);
                }
                // The flash is given in screen space by subtracting the camera offset from the
                // pickup's y.
                stage.flash(pickup.getX(), pickup.getY() - camera.getOffsetY());
            }
            if (pickup.getState() == 0 || pickup.getRight() < -20) it.remove();
        }
    }

    /** A flying dart that hits becomes a falling dart; the knife kills all it overlaps. */
    private void hitWithWeapon() {
        // A dart that kills anything stops flying and moves to the falling list, so a flying dart
        // scores on one tick only. In that tick it can still kill several overlapping foes.
        for (Iterator<Point> it = weapon.getFlyPoints().iterator(); it.hasNext();) {
            final Point pt = it.next();
            if (killIn(pt.x, pt.y, pt.x + Weapon.DART_WIDTH, pt.y + Weapon.DART_HEIGHT) > 0) {
                it.remove();
                weapon.getDownPoints().add(pt);
            }
        }
        // Hits do not use up the knife: it kills everything it passes through until it leaves the
        // screen.
        if (weapon.getStatus() == 1) {
            killIn(weapon.getX(), weapon.getY(), weapon.getX() + Weapon.KNIFE_WIDTH,
                    weapon.getY() + Weapon.KNIFE_HEIGHT);
        }
    }

    /** The slash, stomps, and what hurts the ninja: enemies, fighters and props it touches. */
    private void touch() {
        final AttackSprite ninja = attackSprite;
        // The slash area is the ninja's rectangle extended 40 units to the right.
        final boolean slashing = ninja.getAttackStage() != 0;
        if (slashing) killIn(ninja.getX(), ninja.getY(), ninja.getRight() + SLASH_REACH, ninja.getBottom());
        for (EnemySprite enemy : enemies) {
            // Foes already killed this tick fail isLive and are skipped, so a slashed enemy cannot
            // also hurt the ninja.
            if (!isLive(enemy) || !ninja.collidesWith(enemy)) continue;
            if (slashing) {
                kill(enemy);
            } else if (vy > 0 && ninja.getBottom() <= enemy.getY() + STOMP_DEPTH) {
                kill(enemy);
                vy = STOMP_BOUNCE;
            } else {
                // hurt can be called several times in one tick, but after the first hit the
                // invincibility makes the rest no-ops.
                hurt();
            }
        }
        for (FighterSprite fighter : fighters) {
            if (!isLive(fighter) || !ninja.collidesWith(fighter)) continue;
            if (slashing) kill(fighter);
            else hurt();
        }
        // A prop on any segment hurts on overlap, and props are never removed by attacks.
        for (NinjaBody segment : roads) {
            if (segment.getPropType() != 0 && ninja.overlapsRect(segment.getPropLeft(), segment.getPropTop(),
                    segment.getPropRight(), segment.getPropBottom())) hurt();
        }
    }

    private void advanceSlide() {
        // The slide started from the power button kills every live foe it touches on each tick.
        // When it ends, roleMode returns to 0 and the ninja resumes action 1 or 3; while it runs,
        // action 5 is held.
        if (!slide.isActive()) return;
        slide.advance();
        for (EnemySprite enemy : enemies) {
            if (isLive(enemy) && slide.collidesWith(enemy)) kill(enemy);
        }
        for (FighterSprite fighter : fighters) {
            if (isLive(fighter) && slide.collidesWith(fighter)) kill(fighter);
        }
        if (!slide.isActive()) {
            roleMode = 0;
            attackSprite.setAction(onGround ? 1 : 3);
        } else if (attackSprite.getAction() != 5) {
            attackSprite.setAction(5);
        }
    }

    /**
     * Actions 1, 2 and 4 count as live; kill sets 3, and 0 makes moveEnemies drop the enemy.
     */
    private static boolean isLive(EnemySprite enemy) {
        final int action = enemy.getAction();
        return action == 1 || action == 2 || action == 4;
    }

    private static boolean isLive(FighterSprite fighter) {
        // States 1 and 3 count as live; kill sets 2, and 0 makes moveFighters drop the fighter.
        return fighter.getState() == 1 || fighter.getState() == 3;
    }

    /** Kills every live enemy and fighter overlapping the rectangle; returns how many. */
    private int killIn(int left, int top, int right, int bottom) {
        int n = 0;
        for (EnemySprite enemy : enemies) {
            if (isLive(enemy) && enemy.overlapsRect(left, top, right, bottom)) {
                kill(enemy);
                n++;
            }
        }
        for (FighterSprite fighter : fighters) {
            if (isLive(fighter) && fighter.overlapsRect(left, top, right, bottom)) {
                kill(fighter);
                n++;
            }
        }
        return n;
    }

    private void kill(EnemySprite enemy) {
        scoreKill(enemy);
        enemy.setAction(3);
    }

    private void kill(FighterSprite fighter) {
        scoreKill(fighter);
        fighter.setState(2);
    }

    private void scoreKill(Sprite victim) {
        kills++;
        dragonKills++;
        // Power is capped at 40, so ten kills fill it; those ten kills also reach the 10 that the
        // dragon needs.
        power = Math.min(MAX_POWER, power + POWER_PER_KILL);
        final Point centre = victim.getCenter();
        // The marker is placed at the victim's centre moved 15 up and 15 left, and its two-tick
        // step restarts.
        hitbox.place(1, centre.x - 15, centre.y - 15);
        hitboxTicks = 0;
    }

    private void hurt() {
        // No damage is taken while invincible, while sliding or when not running; the last check
        // also stops a second die call in the same tick.
        if (invincibleTicks > 0 || roleMode == 1 || gameStatus != RUNNING) return;
        lives--;
        if (lives <= 0) {
            die();
            return;
        }
        // Surviving a hit shows action 4 for 12 ticks and gives 40 ticks of invincibility.
        attackSprite.setAction(4);
        hurtTicks = HURT_TICKS;
        invincibleTicks = INVINCIBLE_TICKS;
    }

    private void die() {
        // Called both for falling out and for losing the last life; it sets action 6 and freezes
        // the world by switching to FAILING.
        attackSprite.setAction(6);
        gameStatus = FAILING;
    }

    /**
     * A tap in layout units. Returns 3 when it pauses, 4 when it resumes from the pause, else 0.
     */
    public final synchronized int handleTap(int x, int y) {
        // Any tap while paused resumes the game, wherever it lands, the pause button included.
        if (gameStatus == PAUSED) {
            gameStatus = RUNNING;
            return 4;
        }
        if (gameStatus == FAILING) {
            // Taps during the fail animation are ignored until the tap hint shows; then a tap sets
            // OVER.
            if (stage.isTapHintVisible()) gameStatus = OVER;
            return 0;
        }
        if (gameStatus != RUNNING) return 0;
        final AttackSprite ninja = attackSprite;
        // Buttons are tried in the order pause, jump, attack, dragon, power. The first one
        // containing the point wins, so an overlap goes to the earlier button.
        if (stage.contains(3, x, y)) {
            stage.press(3);
            gameStatus = PAUSED;
            return 3;
        } else if (stage.contains(1, x, y)) {
            stage.press(1);
            // A jump is allowed only while getHits is below 2, and it sets vy to -13 at once.
            if (ninja.getHits() < 2) {
                ninja.setAction(2);
                vy = JUMP_SPEED;
            }
        } else if (stage.contains(2, x, y)) {
            stage.press(2);
            // The attack starts the slash and also throws a dart from the ninja's right edge if
            // any ammo is left; with no ammo, only the slash starts.
            ninja.startStage();
            weapon.throwDart(ninja.getRight(), ninja.getCenter().y - Weapon.DART_HEIGHT / 2);
        } else if (isDragonReady() && stage.contains(6, x, y)) {
            stage.press(6);
            // The dragon kills every live foe whose span overlaps 0..569 and shakes the screen for
            // 16 ticks. These kills add to kills and power, then the dragon counter is zeroed.
            for (EnemySprite enemy : enemies) {
                if (isLive(enemy) && enemy.getX() <= SCREEN_WIDTH && enemy.getRight() >= 0) kill(enemy);
            }
            for (FighterSprite fighter : fighters) {
                if (isLive(fighter) && fighter.getX() <= SCREEN_WIDTH && fighter.getRight() >= 0) kill(fighter);
            }
            stage.shake();
            dragonKills = 0;
        } else if (power >= MAX_POWER && stage.powerContains(x, y)) {
            power = 0;
            slide.start();
            roleMode = 1;
            ninja.setAction(5);
            stage.startBlast();
        }
        return 0;
    }

    /** A long press: in the attack button it throws the big knife. */
    public final synchronized void handleDrag(int x, int y) {
        if (gameStatus == RUNNING && stage.contains(2, x, y)) {
            // The knife costs 5 darts and is refused while one is in flight. It starts at the
            // ninja's right edge, centred on the ninja vertically.
            weapon.throwKnife(attackSprite.getRight(), attackSprite.getCenter().y - Weapon.KNIFE_HEIGHT / 2);
        }
    }

    /** Every finger is up: the buttons are released. */
    public final void reset() {
        // Not synchronized: it touches only the stage's button frames and pause badge.
        stage.releaseAll();
    }

    public final Camera getCamera() { return camera; }
    public final Stage getStage() { return stage; }
    public final SpawnTimer getSpawnTimer() { return spawnTimer; }
    public final Hitbox getHitbox() { return hitbox; }
    public final Weapon getWeapon() { return weapon; }
    public final SlideSprite getSlide() { return slide; }
    public final LinkedList<FighterSprite> fighters() { return fighters; }
    public final int getLevel() { return level; }
    /**
     * Metres are raw distance units divided by 10.
     */
    public final int getDistance() { return distance / 10; }
    /**
     * Score is metres plus 10 per kill; 250 metres and 7 kills give 320.
     */
    public final int getScore() { return getDistance() + 10 * kills; }
    public final int getEnergyBalls() { return kills; }
    public final int getLives() { return lives; }
    public final int getPower() { return power; }
    public final int getCoins() { return coins; }
    public final int getRoleMode() { return roleMode; }
    /**
     * The dragon is ready after 10 kills since it last fired.
     */
    public final boolean isDragonReady() { return dragonKills >= DRAGON_KILLS; }
}
