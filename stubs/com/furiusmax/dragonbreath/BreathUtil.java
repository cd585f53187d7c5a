// Stand-in for the breath mod's BreathUtil: burns the living entities in a cone in front of the mouth.
package com.furiusmax.dragonbreath;

import com.furiusmax.dragonbreath.data.DragonBreaths;
import com.furiusmax.dragonbreath.data.DragonBreathsManager;
import com.github.kay9.dragonmounts.dragon.TameableDragon;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public final class BreathUtil {
    public static final float DAMAGE = 4F;

    public static void renderBreath(TameableDragon dragon, Vec3 mouth) {
        DragonBreaths breath = dragon.getBreedOptionally().flatMap(breed -> DragonBreathsManager.getDragonBreath(breed.id(dragon.m_9236_().m_9598_())))
                .orElse(DragonBreaths.DEFAULT);
        // A full-size dragon's breath carries half again as far as the profile's range.
        double reach = breath.getRange() * (1 + dragon.m_6134_() / 2);
        Vec3 look = dragon.m_20154_();
        for (Entity entity : dragon.m_9236_().entities) {
            if (!(entity instanceof LivingEntity living) || entity == dragon || dragon.m_20197_().contains(entity) || !living.m_6084_()) continue;
            Vec3 toEntity = new Vec3(entity.x - mouth.f_82479_, entity.y + 1 - mouth.f_82480_, entity.z - mouth.f_82481_);
            double distance = Math.sqrt(toEntity.m_82556_());
            double facing = (toEntity.f_82479_ * look.f_82479_ + toEntity.f_82480_ * look.f_82480_ + toEntity.f_82481_ * look.f_82481_) / distance;
            if (distance <= reach && facing >= 0.5) living.hurt(DAMAGE);
        }
    }
}
